package app.finance

/**
 * Un **objectif** (rêve, projet ou objectif de vie) avec sa cible, son échéance optionnelle
 * ([targetDateEpochMs]), le montant déjà épargné ([savedAmountMinor]), son [projectType]
 * et la motivation saisie ([whyNote]).
 */
data class LifeGoal(
    val id: Long,
    val title: String,
    val targetAmountMinor: Long,
    val currencyCode: String,
    val targetDateEpochMs: Long?,
    val savedAmountMinor: Long,
    val active: Boolean,
    val projectType: ProjectType,
    val whyNote: String?,
)
