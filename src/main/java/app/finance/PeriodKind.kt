package app.finance

/** How long a review period is: a quarter or a year. */
enum class PeriodKind { QUARTER, YEAR }
