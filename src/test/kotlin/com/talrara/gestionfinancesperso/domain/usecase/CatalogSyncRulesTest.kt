/*
 * Checks PlanCatalogSyncUseCase, which compares a catalog with local groups, categories, charge
 * templates, priorities, budget lines and commitments. It returns a plan of changes instead of
 * writing anything. The catalog here has two groups and two categories. The local side already
 * holds the HOME group and the RENT category, so those two are only completed while LEISURE and
 * CINEMA are planned as new. All other lists are empty, so they add nothing to the plan.
 */
package com.talrara.gestionfinancesperso.domain.usecase

import com.talrara.gestionfinancesperso.domain.model.BudgetLineKind
import com.talrara.gestionfinancesperso.domain.model.Catalog
import com.talrara.gestionfinancesperso.domain.model.CatalogCategory
import com.talrara.gestionfinancesperso.domain.model.CatalogGroup
import com.talrara.gestionfinancesperso.domain.model.CatalogLabels
import com.talrara.gestionfinancesperso.domain.model.Category
import com.talrara.gestionfinancesperso.domain.model.CategoryGroup
import com.talrara.gestionfinancesperso.domain.model.CategoryKind
import com.talrara.gestionfinancesperso.domain.model.ObligationTier
import org.junit.Assert.assertEquals
import org.junit.Test

/** The catalog check adds what is missing and never alters what the user already has. */
class CatalogSyncRulesTest {
    @Test
    fun missingEntriesAreCreatedAndLocalOnesOnlyCompleted() {
        // One label set is shared by every catalog group and category.
        val labels = CatalogLabels("x", null)
        val catalog = Catalog(
            version = 2,
            groups = listOf(
                CatalogGroup("HOME", labels, BudgetLineKind.OPERATING, 1),
                CatalogGroup("LEISURE", labels, BudgetLineKind.DISCRETIONARY, 2),
            ),
            categories = listOf(
                CatalogCategory("RENT", CategoryKind.EXPENSE, "HOME", ObligationTier.CRITICAL, "home", labels),
                CatalogCategory("CINEMA", CategoryKind.EXPENSE, "LEISURE", ObligationTier.DISCRETIONARY, "movie", labels),
            ),
            chargeTemplates = emptyList(),
            priorities = emptyList(),
            foodFloorCategoryCode = null,
        )
        // The local RENT has no entry in groupIdOfCategory, and the local group gets a budget line
        // kind from the catalog. So both existing entries are completed rather than recreated.
        val plan = PlanCatalogSyncUseCase()(
            catalog, "fr",
            groups = listOf(CategoryGroup(1, "home", "grp_home", 1, false)),
            categories = listOf(Category(7, "RENT", "cat_rent", CategoryKind.EXPENSE, "home", 1, false)),
            groupIdOfCategory = emptyMap(),
            chargeTemplates = emptyList(), priorities = emptyList(), budgetLines = emptyList(), commitments = emptyList(),
            localLabel = { null },
        )
        assertEquals(listOf("LEISURE"), plan.newGroups.map { it.code })
        assertEquals(listOf("CINEMA"), plan.newCategories.map { it.code })
        // Fills pair a group code with its kind, and links pair a category code with its group
        // code. Only entries that already exist locally appear here.
        assertEquals(listOf("HOME" to BudgetLineKind.OPERATING), plan.groupKindFills)
        assertEquals(listOf("RENT" to "HOME"), plan.categoryGroupLinks)
    }
}
