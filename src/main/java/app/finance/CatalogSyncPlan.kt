/*
 * Collects, for one catalog version, every pending insert and update as separate lists: groups,
 * group kind fills, categories and their group links, new and updated charge templates, new and
 * updated priorities, and title repairs.
 */
package app.finance

/**
 * What the catalog sync will write to the database for [catalogVersion].
 * When [hasNoChanges] is true there is nothing to write.
 */
data class CatalogSyncPlan(
    val catalogVersion: Int,
    val newGroups: ArrayList<PlanGroup>,
    val groupKindFills: ArrayList<GroupKindFill>,
    val newCategories: ArrayList<PlanCategory>,
    val categoryGroupLinks: ArrayList<CategoryGroupLink>,
    val newChargeTemplates: ArrayList<ChargeTemplate>,
    val updatedChargeTemplates: ArrayList<ChargeTemplate>,
    val newPriorities: ArrayList<PriorityTemplate>,
    val updatedPriorities: ArrayList<PriorityTemplate>,
    val titleRepairs: ArrayList<TitleRepair>,
    val foodFloorCategoryCode: String?,
) {
    /**
     * Checks only the nine lists; catalogVersion and foodFloorCategoryCode are ignored, so a plan
     * carrying only a food floor code still reports no changes.
     */
    val hasNoChanges: Boolean
        get() =
            newGroups.isEmpty() &&
                groupKindFills.isEmpty() &&
                newCategories.isEmpty() &&
                categoryGroupLinks.isEmpty() &&
                newChargeTemplates.isEmpty() &&
                updatedChargeTemplates.isEmpty() &&
                newPriorities.isEmpty() &&
                updatedPriorities.isEmpty() &&
                titleRepairs.isEmpty()
}
