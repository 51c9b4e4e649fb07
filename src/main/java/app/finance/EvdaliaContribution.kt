package app.finance

/** Un versement d'un adhérent pour une période. [source] dit l'origine du versement ;
 * [references] porte un libellé source éventuel, null sinon. */
data class EvdaliaContribution(
    val id: String,
    val groupId: String,
    val memberId: String,
    val periodIndex: Int,
    val amountMinor: Long,
    val paidAtEpochMs: Long,
    val source: ContributionSource,
    /** Libellé source du versement ; null si absent. */
    val references: String?
)
