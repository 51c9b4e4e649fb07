package app.finance

/** How the user is paid; BOTH counts as salaried. */
enum class IncomeType { SALARIED, VARIABLE, BOTH, UNKNOWN }
