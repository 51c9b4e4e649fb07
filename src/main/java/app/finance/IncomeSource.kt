package app.finance

/** Where an income due comes from: a recurring commitment or a one-off expected income. */
enum class IncomeSource { RECURRING, EXPECTED }
