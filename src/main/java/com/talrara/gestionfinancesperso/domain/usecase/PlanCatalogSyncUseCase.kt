/*
 * Compares a remote catalog with the local groups, categories, charge templates, priorities,
 * budget lines and commitments, and returns one plan of additions, group links, envelope-kind
 * fills, changed templates and title repairs. Group and category codes match regardless of case,
 * but charge templates and priorities match only on the exact code. A template or priority counts
 * as updated whenever its local and catalog values are not equal under ==. Title repairs cover
 * only active budget lines and commitments, and a local helper picks the suggested label.
 */
package com.talrara.gestionfinancesperso.domain.usecase

import com.talrara.gestionfinancesperso.domain.model.BudgetLine
import com.talrara.gestionfinancesperso.domain.model.BudgetLineKind
import com.talrara.gestionfinancesperso.domain.model.Catalog
import com.talrara.gestionfinancesperso.domain.model.CatalogSyncPlan
import com.talrara.gestionfinancesperso.domain.model.Category
import com.talrara.gestionfinancesperso.domain.model.CategoryGroup
import com.talrara.gestionfinancesperso.domain.model.ChargeTemplate
import com.talrara.gestionfinancesperso.domain.model.PriorityTemplate
import com.talrara.gestionfinancesperso.domain.model.RecurringCommitment
import com.talrara.gestionfinancesperso.domain.model.TitleRepair

import javax.inject.Inject

/**
 * Diff pur entre le catalogue distant et le référentiel local. Ne lit et n'écrit rien :
 * il compare les instantanés locaux au catalogue et restitue un [CatalogSyncPlan].
 */
class PlanCatalogSyncUseCase @Inject constructor() {

    operator fun invoke(
        catalog: Catalog,
        lang: String,
        groups: List<CategoryGroup>,
        categories: List<Category>,
        /** Code de catégorie (majuscules) -> groupe.id actuel ; absent si la catégorie n'a pas de groupe. */
        groupIdOfCategory: Map<String, Long>,
        chargeTemplates: List<ChargeTemplate>,
        priorities: List<PriorityTemplate>,
        budgetLines: List<BudgetLine>,
        commitments: List<RecurringCommitment>,
        /** Libellé localisé d'une catégorie ; null si elle n'en a pas. */
        localLabel: (Category) -> String?
    ): CatalogSyncPlan {
        // Uppercasing once here lets "loyer" locally match "LOYER" in the catalog for every group
        // and category lookup below.
        val localGroupCodes = groups.map { it.code.uppercase() }.toSet()
        val localCategoryCodes = categories.associateBy { it.code.uppercase() }
        val catalogCategoryCodes = catalog.categories.associateBy { it.code.uppercase() }

        val groupsToCreate = catalog.groups.filter { it.code.uppercase() !in localGroupCodes }
        val categoriesToCreate =
            catalog.categories.filter { it.code.uppercase() !in localCategoryCodes }

        // Each pair holds the catalog category code in its original case and its catalog group
        // code.
        val childrenToAnchor = mutableListOf<Pair<String, String>>()
        for (cat in catalog.categories) {
            val groupCode = cat.groupCode ?: continue
            // Categories that are new in this plan are skipped here, so a category is either
            // created or linked, never both.
            if (cat.code.uppercase() !in localCategoryCodes) continue
            if (groupIdOfCategory[cat.code.uppercase()] == null) {
                childrenToAnchor += cat.code to groupCode
            }
        }

        val groupKindUpdates = mutableListOf<Pair<String, BudgetLineKind>>()
        for (cg in catalog.groups) {
            // A local group only gets the catalog envelope kind when it has none, so a kind
            // already set locally is never overwritten.
            val lg = groups.firstOrNull { it.code.equals(cg.code, ignoreCase = true) } ?: continue
            val env = cg.envelopeKind
            if (env != null && lg.envelopeKind == null) groupKindUpdates += cg.code to env
        }

        // Unlike groups and categories, these codes match case-sensitively, so "Rent" and "RENT"
        // count as different templates.
        val localChargeByCode = chargeTemplates.associateBy { it.code }
        val newTemplates = catalog.chargeTemplates.filter { it.code !in localChargeByCode }

        // A catalog template is a conflict only when the same code exists locally and the two
        // values differ under ==.
        val conflicts = catalog.chargeTemplates.filter { cg ->
            val l = localChargeByCode[cg.code] ?: return@filter false
            l != cg
        }

        val localPriorityByCode = priorities.associateBy { it.code }
        val newPriorities = catalog.priorities.filter { it.code !in localPriorityByCode }
        val priorityConflicts = catalog.priorities.filter { cg ->
            val l = localPriorityByCode[cg.code] ?: return@filter false
            l != cg
        }

        /** Libellé lisible d'une saisie perso : libellé localisé de la catégorie locale sinon
         *  libellé du catalogue (langue de l'app) ; null si aucun n'est trouvé ou s'il est identique. */
        fun readable(title: String): Pair<String, Long?>? {
            // The title is trimmed and uppercased, so a title " loyer " is looked up under the
            // category code LOYER.
            val key = title.trim().uppercase()
            val cat = localCategoryCodes[key]
            val catalogName = cat?.let { localLabel(it) }
                ?.takeIf { it.isNotBlank() && !it.equals(title.trim(), true) }
            val suggestion = catalogName
                ?: catalogCategoryCodes[key]?.labels?.forLang(lang)
                ?: return null
            // This check compares the untrimmed title case-sensitively, so "loyer" can still
            // receive the suggestion "Loyer".
            if (suggestion == title) return null
            // The category id is null when the matching code exists only in the catalog and not
            // locally.
            return suggestion to cat?.id
        }

        fun budgetRepair(b: BudgetLine): TitleRepair? {
            val (s, cid) = readable(b.title) ?: return null
            return TitleRepair(
                TitleRepair.Target.BUDGET_LINE, b.id, b.title, s,
                if (b.categoryId == null) cid else null
            )
        }
        fun commitmentRepair(c: RecurringCommitment): TitleRepair? {
            val (s, cid) = readable(c.title) ?: return null
            return TitleRepair(
                TitleRepair.Target.COMMITMENT, c.id, c.title, s,
                if (c.categoryId == null) cid else null
            )
        }

        return CatalogSyncPlan(
            catalogVersion = catalog.version,
            newGroups = groupsToCreate,
            groupKindFills = groupKindUpdates,
            newCategories = categoriesToCreate,
            categoryGroupLinks = childrenToAnchor,
            newChargeTemplates = newTemplates,
            updatedChargeTemplates = conflicts,
            newPriorities = newPriorities,
            updatedPriorities = priorityConflicts,
            titleRepairs = budgetLines.filter { it.active }.mapNotNull(::budgetRepair) +
                commitments.filter { it.active }.mapNotNull(::commitmentRepair),
            foodFloorCategoryCode = catalog.foodFloorCategoryCode
        )
    }
}
