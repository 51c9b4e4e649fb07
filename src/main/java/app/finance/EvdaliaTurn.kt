package app.finance

/** Un socio de la tanda con su turno. */
data class EvdaliaTurn(
    val memberId: String,
    val displayName: String,
    val order: Int,
    val payoutEpochMs: Long,
    val status: TurnStatus,
    val isMe: Boolean,
)
