package app.finance

/** Where a dream project phase stands. */
enum class ProjectStatus { DONE, CURRENT, UPCOMING }
