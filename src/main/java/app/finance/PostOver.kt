package app.finance

/** Estado de presupuesto del sobre [title] con su porcentaje [pct]. */
data class PostOver(val title: String, val pct: Double) : BudgetStatus
