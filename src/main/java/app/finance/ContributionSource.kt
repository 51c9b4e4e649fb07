package app.finance

/** How an evdalia contribution was recorded. */
enum class ContributionSource { MANUAL, RECEIPT, SCAN }
