package app.finance

/** Revisión del cronograma de la división: cada parte por período, los problemas y los riesgos. */
data class ScheduleCheck(
    val totalParts: Int,
    val periods: Int,
    val partsPerPeriod: Int?,
    val slots: List<PayoutPeriodSlot>,
    val issues: List<Marker>,
    val risks: List<Any>,
)
