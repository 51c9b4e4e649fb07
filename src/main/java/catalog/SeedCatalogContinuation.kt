/*
 * Applies a CatalogSyncPlan to the local database in a fixed order. Groups are inserted and given
 * envelope kinds, then categories are inserted and linked to groups by code. After that, charge
 * and priority templates are written and stored expense or charge titles are repaired. Links are
 * resolved only after both inserts, because rows added in this run need database ids.
 */
package catalog

import app.finance.CatalogSyncPlan
import finance.ExpenseTitleTarget
import mapping.toChargeTemplateEntity
import mapping.toPriorityTemplateEntity

class SeedCatalogContinuation(
    private val repository: CatalogRepository,
    private val plan: CatalogSyncPlan,
    private val timestamp: Long
) {
    suspend operator fun invoke() {
        val database = repository.database
        repository.insertGroups(plan.newGroups)
        plan.groupKindFills.forEach { (code, kind) ->
            database.categoryGroupDao().applyGroupEnvelopeKind(code, kind.name)
        }

        // New categories are placed after the highest existing expense sort order
        val nextSortOrder = database.categoryDao().maxSortOrder("EXPENSE") + 1
        // The base passed here is one above the current maximum; for example, a maximum of 12
        // gives 13.
        repository.insertCategories(plan.newCategories, nextSortOrder)

        // Both maps are keyed by uppercased code, so plan codes match stored codes regardless of
        // case.
        val groups = database.categoryGroupDao().loadCategoryGroups().associateBy { it.code.uppercase() }
        val categories = database.categoryDao().loadCategories().associateBy { it.code.uppercase() }
        plan.categoryGroupLinks.forEach { (categoryCode, groupCode) ->
            val category = categories[categoryCode.uppercase()] ?: return@forEach
            val groupId = groups[groupCode.uppercase()]?.id ?: return@forEach
            // A category that already has a group keeps it; only ungrouped ones are linked.
            if (category.groupId == null) database.categoryDao().linkGroup(category.id, groupId)
        }

        database.customTrackDao().insertChargeTemplates(
            (plan.newChargeTemplates + plan.updatedChargeTemplates).map {
                it.toChargeTemplateEntity()
            }
        )
        database.customTrackDao().insertPriorityTemplates(
            (plan.newPriorities + plan.updatedPriorities).map {
                it.toPriorityTemplateEntity()
            }
        )

        // Only entries that still carry the old title are renamed
        plan.titleRepairs.forEach { repair ->
            when (repair.target) {
                ExpenseTitleTarget.EXPENSE -> {
                    val expense = database.budgetDao().find(repair.id) ?: return@forEach
                    if (expense.title == repair.oldTitle) {
                        // The copy keeps an existing categoryId, uses the repair's only when none
                        // is set, and stamps updatedAt with the constructor's timestamp.
                        database.budgetDao().update(
                            expense.copy(
                                title = repair.newTitle,
                                categoryId = expense.categoryId ?: repair.categoryId,
                                updatedAt = timestamp
                            )
                        )
                    }
                }
                ExpenseTitleTarget.CHARGE -> {
                    // Charges follow the same rule: a missing record is skipped and a title that
                    // was already changed is left alone.
                    val charge = database.recurringCommitmentDao().find(repair.id) ?: return@forEach
                    if (charge.title == repair.oldTitle) {
                        database.recurringCommitmentDao().update(
                            charge.copy(
                                title = repair.newTitle,
                                categoryId = charge.categoryId ?: repair.categoryId,
                                updatedAt = timestamp
                            )
                        )
                    }
                }
            }
        }
    }
}
