package com.talrara.gestionfinancesperso.domain.util

import com.talrara.gestionfinancesperso.domain.model.BudgetLine
import com.talrara.gestionfinancesperso.domain.model.BudgetLineKind
import com.talrara.gestionfinancesperso.domain.model.Category
import com.talrara.gestionfinancesperso.domain.model.CategoryGroup

/**
 * Pont CATÉGORIE → enveloppe du budget. Formalise la relation Budget ↔ dépense : une dépense est
 * rapportée à UNE ligne de budget (poste enfant si elle lui est liée, sinon ligne de son enveloppe).
 */
object EnvelopeKindMapper {

    /** Enveloppe d’une catégorie via son groupe parent (fallback OPERATING si non classée). */
    fun kindFor(category: Category, group: CategoryGroup?): BudgetLineKind =
        group?.envelopeKind ?: BudgetLineKind.OPERATING

    /**
     * Ligne de budget active à laquelle rattacher une dépense de [category]. Le poste enfant pointant
     * DIRECTEMENT la catégorie prime (suivi par poste) ; sinon le poste racine de l’enveloppe (suivi
     * par groupe) ; null si aucune ligne ne correspond.
     */
    fun lineFor(category: Category, group: CategoryGroup?, lines: List<BudgetLine>): BudgetLine? {
        // Inactive lines never match, even when one is the only line for the category.
        val active = lines.filter { it.active }
        // The first match wins, so list order decides between duplicates. A linked child takes
        // precedence over the root of the category's kind.
        return active.firstOrNull { it.parentId != null && it.categoryId == category.id }
            ?: active.firstOrNull { it.parentId == null && it.kind == kindFor(category, group) }
    }
}
