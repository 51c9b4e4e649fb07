package app.finance

/** How serious an annex import issue is. */
enum class IssueSeverity { ERROR, WARNING }
