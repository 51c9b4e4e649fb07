package app.finance

/** How a yield is read from a declared→received pair: plain ratio, compound rate, or net of the yearly repayment. */
enum class Basis { ARITHMETIC, FINANCE, CASHFLOW }
