package app.finance

/**
 * Un écart détecté lors du contrôle d'une annexe. La [key] est formée du kind,
 * des lignes impliquées et du tour.
 */
data class AnnexIssue(
    val kind: IssueKind,
    val severity: IssueSeverity,
    /** Index des lignes impliquées. */
    val rowIndexes: List<Int>,
    /** Tour concerné ; sinon null. */
    val turn: Int? = null,
    /** Montant constaté sur l'annexe. */
    val foundMinor: Long? = null,
    /** Montant attendu, si connu. */
    val expectedMinor: Long? = null,
    /** Phrase d'explication lisible. */
    val detail: String? = null,
) {
    /**
     * The null turn leaves an empty last segment, so rows [2,5] with no turn give a key ending in
     * ":2,5:". Row order changes the key.
     */
    val key: String get() = "$kind:${rowIndexes.joinToString(",")}:${turn ?: ""}"
}
