package com.talrara.gestionfinancesperso.domain.model

/**
 * Une charge récurrente suggérée.
 *
 * @property key identifiant de la suggestion.
 * @property title libellé suggéré, `null` si absent.
 * @property category catégorie suggérée.
 * @property budgetLineId ligne d'enveloppe d'accueil, `null` si aucune.
 * @property averageMinor montant mensuel suggéré.
 * @property optional `true` si la charge est optionnelle.
 * @property source origine de la suggestion (catalogue vs historique).
 * @property alreadyTracked `true` si la charge est déjà suivie.
 */
data class ChargeSuggestion(
    val key: String,
    val title: String?,
    val category: Category,
    val budgetLineId: Long?,
    val averageMinor: Long,
    val optional: Boolean,
    val source: ChargeSource,
    val alreadyTracked: Boolean,
)
