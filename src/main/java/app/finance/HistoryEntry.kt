package app.finance

/**
 * Entrée de la chronologie : ce qui s'est passé, et qui l'a (dé)validé.
 */
data class HistoryEntry(
    val id: String,
    val atEpochMs: Long,
    val kind: String,
    val status: String,
    val label: String?,
    val targetName: String?,
    val decidedByName: String?,
    val before: Map<String, @JvmSuppressWildcards Any?>,
    val after: Map<String, @JvmSuppressWildcards Any?>,
)
