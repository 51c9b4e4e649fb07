package com.talrara.gestionfinancesperso.domain.model

import kotlin.Pair

/**
 * Plan de synchronisation catalogue->base : ce qu'il reste a AJOUTER/METTRE A JOUR pour que les
 * tables de seed refletent le catalogue embarque.
 */
data class CatalogSyncPlan(
    val catalogVersion: Int,
    val newGroups: List<CatalogGroup>,
    /** Groupes existants dont le `kind` est a combler (code -> kind cible). */
    val groupKindFills: List<Pair<String, BudgetLineKind>>,
    val newCategories: List<CatalogCategory>,
    /** Liaisons categorie<->groupe a creer (categoryCode -> groupCode). */
    val categoryGroupLinks: List<Pair<String, String>>,
    val newChargeTemplates: List<ChargeTemplate>,
    val updatedChargeTemplates: List<ChargeTemplate>,
    val newPriorities: List<PriorityTemplate>,
    /** Priorites existantes a mettre a jour. */
    val updatedPriorities: List<PriorityTemplate>,
    /** Reparations de titres de modeles. */
    val titleRepairs: List<TitleRepair>,
    /**
     * Code de la categorie portant le plancher nutritionnel alimentaire du catalogue, ou null si
     * aucun.
     */
    val foodFloorCategoryCode: String?,
) {
    /**
     * True only when all nine change lists are empty; catalogVersion and foodFloorCategoryCode are
     * ignored, so a plan carrying just a floor category code still counts as empty. It checks the
     * same lists that changeCount sums, so isEmpty holds exactly when changeCount is 0. Keep the
     * two in step when adding a list.
     */
    val isEmpty: Boolean
        get() = newGroups.isEmpty() && groupKindFills.isEmpty() && newCategories.isEmpty() &&
            categoryGroupLinks.isEmpty() && newChargeTemplates.isEmpty() && updatedChargeTemplates.isEmpty() &&
            newPriorities.isEmpty() && updatedPriorities.isEmpty() && titleRepairs.isEmpty()

    /** Nombre total de changements contenus dans le plan. */
    val changeCount: Int
        get() = newGroups.size + groupKindFills.size + newCategories.size + categoryGroupLinks.size +
            newChargeTemplates.size + updatedChargeTemplates.size + newPriorities.size +
            updatedPriorities.size + titleRepairs.size
}
