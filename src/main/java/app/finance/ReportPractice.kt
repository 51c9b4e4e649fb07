package app.finance

/** Une pratique proposée dans le rapport, éventuellement liée à une catégorie. */
data class ReportPractice(
    val code: PracticeType,
    val category: ReportCategory? = null,
    val amountMinor: Long? = null,
    val month: Int? = null,
    val pct: Int? = null,
)
