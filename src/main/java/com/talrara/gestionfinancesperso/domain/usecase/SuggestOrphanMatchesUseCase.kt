package com.talrara.gestionfinancesperso.domain.usecase

import com.talrara.gestionfinancesperso.domain.model.BudgetLine
import com.talrara.gestionfinancesperso.domain.model.BudgetLineKind
import com.talrara.gestionfinancesperso.domain.model.MoneyTransaction

import javax.inject.Inject

/**
 * Propose, pour chaque transaction orpheline, le poste de budget le plus pertinent.
 *
 * Heuristique (seules les lignes actives sont prises en compte) :
 *  1. Lignes enfants (ayant un parent) :
 *     a) Priorité : correspondance exacte par catégorie → CATEGORY.
 *     b) Sinon : si un seul enfant porte un groupe, cet enfant → GROUP.
 *  2. Sinon : première enveloppe racine OPERATING (ou première racine tout court) → KIND_ROOT.
 *  3. Sinon : suggestedLineId = null → NONE.
 *
 *  Pur jeu sur des listes (pas d'I/O) — testable unitairement.
 */
class SuggestOrphanMatchesUseCase @Inject constructor() {
    /**
     * @param orphans     Transactions orphelines à rattacher.
     * @param lines       Postes du budget (les inactifs sont ignorés).
     * @return Suggestions dans le même ordre que [orphans].
     */
    operator fun invoke(
        orphans: List<MoneyTransaction>,
        lines: List<BudgetLine>,
    ): List<OrphanMatchSuggestion> {
        // Inactive lines are dropped before every step, so an inactive line is never suggested,
        // whatever its category or group.
        val activeLines = lines.filter { it.active }
        val children = activeLines.filter { it.parentId != null }
        val rootLines = activeLines.filter { it.parentId == null }
        // Computed once for all orphans; null only when there is no active root line at all.
        val rootOperating = rootLines.firstOrNull { it.kind == BudgetLineKind.OPERATING }
            ?: rootLines.firstOrNull()

        // One suggestion per orphan, same order; an empty orphan list gives an empty result.
        return orphans.map { tx ->
            // 1a. correspondance exacte par catégorie
            val byCat = children.firstOrNull { it.categoryId == tx.categoryId }
            if (byCat != null) return@map OrphanMatchSuggestion(tx.id, byCat.id, OrphanMatchReason.CATEGORY)

            // 1b. repli sur le groupe : uniquement si un seul enfant porte un groupe
            val groupLine = children.firstOrNull { it.groupId != null }
                ?.takeIf { children.count { child -> child.groupId != null } == 1 }
            if (groupLine != null) return@map OrphanMatchSuggestion(tx.id, groupLine.id, OrphanMatchReason.GROUP)

            // 2. première enveloppe racine OPERATING (ou à défaut première racine)
            if (rootOperating != null) return@map OrphanMatchSuggestion(tx.id, rootOperating.id, OrphanMatchReason.KIND_ROOT)

            // 3. aucune suggestion
            OrphanMatchSuggestion(tx.id, null, OrphanMatchReason.NONE)
        }
    }

    /**
     * Version enrichie avec la table catégorie→groupe.
     * Critère : CATEGORY → GROUP (premier enfant, puis première racine, portant le groupe de la
     * catégorie de la transaction) → KIND_ROOT → NONE.
     */
    fun withCategoryGroups(
        orphans: List<MoneyTransaction>,
        lines: List<BudgetLine>,
        categoryGroupByCategoryId: Map<Long, Long>,
    ): List<OrphanMatchSuggestion> {
        val activeLines = lines.filter { it.active }
        val children = activeLines.filter { it.parentId != null }
        val rootLines = activeLines.filter { it.parentId == null }
        val rootOperating = rootLines.firstOrNull { it.kind == BudgetLineKind.OPERATING }
            ?: rootLines.firstOrNull()

        return orphans.map { tx ->
            // 1a. correspondance exacte par catégorie
            val byCat = children.firstOrNull { it.categoryId == tx.categoryId }
            if (byCat != null) return@map OrphanMatchSuggestion(tx.id, byCat.id, OrphanMatchReason.CATEGORY)

            // 1b. correspondance par le groupe de la catégorie de la transaction
            val groupId = categoryGroupByCategoryId[tx.categoryId]
            if (groupId != null) {
                // A child carrying the group takes precedence over a root carrying it.
                val byGroup = children.firstOrNull { it.groupId == groupId }
                    ?: rootLines.firstOrNull { it.groupId == groupId }
                if (byGroup != null) return@map OrphanMatchSuggestion(tx.id, byGroup.id, OrphanMatchReason.GROUP)
            }

            // 2. première enveloppe racine OPERATING (ou à défaut première racine)
            if (rootOperating != null) return@map OrphanMatchSuggestion(tx.id, rootOperating.id, OrphanMatchReason.KIND_ROOT)

            // 3. aucune suggestion
            OrphanMatchSuggestion(tx.id, null, OrphanMatchReason.NONE)
        }
    }
}
