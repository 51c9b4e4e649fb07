package app.finance

/** Where an income due stands in its month. */
enum class IncomeStatus { EXPECTED, RECEIVED, LATE, MISSING, DISMISSED }
