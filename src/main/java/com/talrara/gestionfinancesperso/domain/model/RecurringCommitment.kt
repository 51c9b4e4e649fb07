package com.talrara.gestionfinancesperso.domain.model

/**
 * Un engagement récurrent : versement récurrent, tontine, plan…
 */
data class RecurringCommitment(
    val id: Long,
    val title: String,
    val kind: CommitmentKind,
    val amountMinor: Long,
    val currencyCode: String,
    val frequency: CommitmentFrequency,
    /** Mois de versement, ou null. */
    val payoutMonth: Int?,
    val active: Boolean,
    val sourceEvdaliaId: String? = null,
    /** Jour du mois de l'engagement, ou null. */
    val dayOfMonth: Int? = null,
    /** Compte où le paiement atterrit, ou null. */
    val accountId: Long? = null,
    /** Non-null quand l'engagement provient d'une déclaration de crédit. */
    val sourceCreditId: Long? = null,
    /** Engagement optionnel. */
    val optional: Boolean = false,
    /** Catégorie de Budget de l'engagement, ou null. */
    val categoryId: Long? = null,
    /** Ligne de Budget de l'engagement, ou null. */
    val budgetLineId: Long? = null,
)
