package com.talrara.gestionfinancesperso.domain.model

/**
 * Exécution réelle d'une enveloppe (ou d'une ligne fine), croisée avec les dépenses enregistrées.
 *
 * @property executedMinor total dépensé cumulé.
 * @property remainingMinor solde restant (planifié − exécuté). Négatif = dépassement.
 * @property executionPct pourcentage consommé du montant planifié (peut dépasser 100 %).
 * @property expectedYtdMinor part attendue du planifié à l'instant t.
 * @property aheadOfPace vrai si l'exécution dépasse la part attendue à l'instant t.
 * @property children sous-lignes fines (vide pour les enveloppes sans découpage).
 * @property monthExecutedMinor dépensé sur le mois courant.
 * @property monthPlannedMinor part mensuelle du prévisionnel (1/12 par défaut).
 */
data class BudgetLineExecution(
    val line: BudgetLine,
    val executedMinor: Long,
    val remainingMinor: Long,
    val executionPct: Double,
    val expectedYtdMinor: Long,
    val aheadOfPace: Boolean,
    val children: List<BudgetLineExecution> = emptyList(),
    val monthExecutedMinor: Long = 0,
    val monthPlannedMinor: Long = line.plannedMinor / 12,
)
