package app.finance

/** Una fila del contrato de partes de la división. */
data class ParticipationContract(
    val memberId: String,
    val displayName: String,
    val parts: Int,
    val payoutPeriod: Int?,
    val locked: Boolean,
    val guaranteed: Boolean,
)
