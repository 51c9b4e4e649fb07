package app.budget3

/** How heavy a payment weighs on the monthly income: up to 20 %, up to 35 %, beyond. */
enum class DebtBurden { COMFORTABLE, HEAVY, TOO_HEAVY }
