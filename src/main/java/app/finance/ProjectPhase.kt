package app.finance

/** Una fase del proyecto. */
data class ProjectPhase(
    val kind: ProjectKind,
    val startEpochMs: Long,
    val endEpochMs: Long?,
    val amountMinor: Long,
    val monthlyMinor: Long?,
    val status: ProjectStatus,
    val progressPct: Int,
)
