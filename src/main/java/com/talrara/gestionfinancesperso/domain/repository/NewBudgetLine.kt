package com.talrara.gestionfinancesperso.domain.repository

import com.talrara.gestionfinancesperso.domain.model.BudgetLineKind
import com.talrara.gestionfinancesperso.domain.model.LedgerScope

/**
 * Ligne budgétaire à créer. `groupId` et `categoryId` sont renseignés
 * indépendamment l'un de l'autre ; une ligne peut n'avoir que son groupe,
 * sans catégorie. `kind` distingue les types de ligne (`parentId` = id du
 * poste maître pour une ligne rattachée) ; `creditId` rattache la ligne à
 * un crédit (null sinon).
 */
data class NewBudgetLine(
    val year: Int,
    val title: String,
    val groupId: Long?,
    val categoryId: Long?,
    val plannedMinor: Long,
    val currencyCode: String,
    val ledgerScope: LedgerScope = LedgerScope.HOUSEHOLD,
    val kind: BudgetLineKind = BudgetLineKind.OPERATING,
    val parentId: Long? = null,
    val creditId: Long? = null,
)
