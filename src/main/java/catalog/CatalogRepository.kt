/*
 * Builds a finance catalog of groups, categories, charge and priority templates from JSON,
 * choosing between a downloaded file in app storage and a bundled asset, and reconciles it with
 * the Room database. seedFromBundledCatalog fills an empty database straight from the bundled
 * catalog. importCatalog only reads: it compares the chosen catalog with stored rows and returns a
 * CatalogSyncPlan. syncCatalog then applies such a plan inside one transaction and stores the
 * catalog's food category code in DataStore afterwards. Codes for groups and categories are
 * matched case-insensitively, while template codes are matched exactly.
 */
package catalog

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.room.withTransaction
import app.budget3.BudgetCalculator
import com.talrara.gestionfinancesperso.data.local.AppDatabase
import com.talrara.gestionfinancesperso.data.local.entity.CategoryEntity
import com.talrara.gestionfinancesperso.data.local.entity.CategoryGroupEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import mapper.toBudgetLine
import mapper.toCategory
import mapper.toCategoryGroup
import mapper.toRecurringCommitment
import mapping.toChargeTemplate
import mapping.toChargeTemplateEntity
import mapping.toPriorityTemplate
import mapping.toPriorityTemplateEntity
import app.finance.Catalog
import app.finance.CatalogCategory
import app.finance.CatalogGroup
import app.finance.CatalogSyncPlan
import app.finance.TitleRepair
import model.TitleRepairTarget
import app.flow.PreferencesRepository
import java.io.File
import java.util.Locale

/**
 * The mapper dependency is used only for resolveTitle during title repairs, and preferences only
 * for its DataStore.
 */
class CatalogRepository(
    private val context: Context,
    private val database: AppDatabase,
    private val preferences: PreferencesRepository,
    private val mapper: BudgetCalculator
) {
    /**
     * If the resolved catalog is missing or has no rate, the bundled catalog is read again, so a
     * remote catalog without a rate still yields the bundled rate.
     */
    suspend fun creditReferenceRateBps(): Int? = resolveLatestCatalog()?.creditReferenceRateBps ?: readBundledCatalog()?.creditReferenceRateBps

    /**
     * Filled by getCatalog after the first successful load; a null result is not stored, so later
     * calls try again.
     */
    @Volatile
    private var cachedCatalog: Catalog? = null

    /** Returns the current catalog without triggering network requests. */
    suspend fun getCatalog(): Catalog? {
        cachedCatalog?.let { return it }
        val loaded = resolveLatestCatalog() ?: return null
        cachedCatalog = loaded
        return loaded
    }

    /** Compares the latest catalog with the stored data and lists what is missing or out of date. */
    suspend fun importCatalog(): CatalogSyncPlan? {
        val catalog = resolveLatestCatalog() ?: return null
        val groups = database.expenseDao().loadAll().map { it.toCategoryGroup() }
        val categoryEntities = database.noteDao().loadAll()
        val lang = Locale.getDefault().language
        val categories = categoryEntities.map { it.toCategory() }
        // Maps uppercased category code to its stored group id; a null value marks a stored
        // category that has no group yet.
        val groupIdOfCategory = categoryEntities.associate { it.code.uppercase(Locale.ROOT) to it.groupId }
        val chargeTemplates = database.attachmentDao().loadAll().map { it.toChargeTemplate() }
        val priorities = database.attachmentDao().getAllPriorityTemplates().map { it.toPriorityTemplate() }
        val budgetLines = database.recurrenceDao().loadAll().map { it.toBudgetLine() }
        val commitments = database.settingsDao().loadAll().map { it.toRecurringCommitment() }
        // Turns a string resource name into its localized text, or null when getIdentifier returns
        // 0 because no such resource exists.
        val labelLookup = { key: String ->
            val resId = context.resources.getIdentifier(key, "string", context.packageName)
            if (resId != 0) context.getString(resId) else null
        }

        // Codes are uppercased with Locale.ROOT so matching ignores case and does not depend on
        // the device locale.
        val existingGroupCodes = groups.map { it.code.uppercase(Locale.ROOT) }.toSet()
        val categoriesByCode = categories.associateBy { it.code.uppercase(Locale.ROOT) }
        val catalogCategoriesByCode = catalog.categories.associateBy { it.code.uppercase(Locale.ROOT) }

        // Existing groups that have no envelope kind yet while the catalog defines one
        val groupEnvelopeFixes = catalog.categoryGroups.mapNotNull { catalogGroup ->
            val existing = groups.firstOrNull { it.code.equals(catalogGroup.code, ignoreCase = true) }
            val envelopeKind = catalogGroup.envelopeKind
            // Only fills an envelope kind that is absent; a stored kind is never replaced, even if
            // it differs from the catalog's.
            if (existing != null && envelopeKind != null && existing.envelopeKind == null) {
                catalogGroup.code to envelopeKind
            } else {
                null
            }
        }

        // Existing categories that have no group yet while the catalog assigns one
        val categoryGroupFixes = catalog.categories.mapNotNull { catalogCategory ->
            val groupCode = catalogCategory.groupCode
            // Example: catalog category "FOOD" with group "DAILY" and a stored "food" row with a
            // null group id gives the pair ("FOOD", "DAILY").
            if (groupCode != null &&
                categoriesByCode.containsKey(catalogCategory.code.uppercase(Locale.ROOT)) &&
                groupIdOfCategory[catalogCategory.code.uppercase(Locale.ROOT)] == null
            ) {
                catalogCategory.code to groupCode
            } else {
                null
            }
        }

        // Unlike groups and categories, templates are keyed by their exact code, so "rent" and
        // "RENT" count as different templates.
        val chargeTemplatesByCode = chargeTemplates.associateBy { it.code }
        val prioritiesByCode = priorities.associateBy { it.code }

        // Only active lines are checked; a group id is proposed only when the line has none, so an
        // existing group is kept.
        val budgetLineRepairs = budgetLines.filter { it.isActive }.mapNotNull { line ->
            mapper.resolveTitle(categoriesByCode, labelLookup, catalogCategoriesByCode, lang, line.title)?.let { (title, groupId) ->
                TitleRepair(TitleRepairTarget.BUDGET_LINE, line.id, line.title, title, if (line.groupId == null) groupId else null)
            }
        }
        val commitmentRepairs = commitments.filter { it.isActive }.mapNotNull { commitment ->
            mapper.resolveTitle(categoriesByCode, labelLookup, catalogCategoriesByCode, lang, commitment.title)?.let { (title, groupId) ->
                TitleRepair(TitleRepairTarget.COMMITMENT, commitment.id, commitment.title, title, if (commitment.groupId == null) groupId else null)
            }
        }

        val missingGroups = catalog.categoryGroups.filter { !existingGroupCodes.contains(it.code.uppercase(Locale.ROOT)) }
        val missingCategories = catalog.categories.filter { !categoriesByCode.containsKey(it.code.uppercase(Locale.ROOT)) }
        val missingChargeTemplates = catalog.expenseTemplates.filter { !chargeTemplatesByCode.containsKey(it.code) }
        // A stored template counts as changed when it differs from the catalog entry by !=, so
        // this depends on how the template type defines equality.
        val changedChargeTemplates = catalog.expenseTemplates.filter { template ->
            val existing = chargeTemplatesByCode[template.code]
            existing != null && existing != template
        }
        val missingPriorityTemplates = catalog.priorityTemplates.filter { !prioritiesByCode.containsKey(it.code) }
        val changedPriorityTemplates = catalog.priorityTemplates.filter { template ->
            val existing = prioritiesByCode[template.code]
            existing != null && existing != template
        }

        // Arguments are positional, so their order must match the CatalogSyncPlan constructor.
        return CatalogSyncPlan(
            catalog.version,
            missingGroups,
            groupEnvelopeFixes,
            missingCategories,
            categoryGroupFixes,
            missingChargeTemplates,
            changedChargeTemplates,
            missingPriorityTemplates,
            changedPriorityTemplates,
            budgetLineRepairs + commitmentRepairs,
            catalog.foodFloorCategoryCode
        )
    }

    /** Prefers the downloaded catalog unless the bundled one has a higher version. */
    private suspend fun resolveLatestCatalog(): Catalog? {
        // Reading the bundled asset first lets it serve as the fallback when no remote file exists
        // or the remote version is older.
        val bundled = readBundledCatalog()
        return withContext(Dispatchers.IO) {
            // Example: remote version 3 against bundled 2 gives remote; 1 against 2 gives bundled;
            // equal versions give remote.
            loadRemoteCatalog(this@CatalogRepository)
        }?.takeIf { remote -> bundled == null || remote.version >= bundled.version } ?: bundled
    }

    suspend fun seedFromBundledCatalog() {
        val isEmpty = database.expenseDao().count() == 0 &&
                database.noteDao().count() == 0
        // Seeding runs only when both the group and the category tables are empty; otherwise
        // nothing is written.
        if (!isEmpty) return
        val bundled = readBundledCatalog() ?: return
        // Groups go in before categories because insertCategories looks up group ids from the
        // stored groups.
        database.withTransaction {
            insertGroups(this@CatalogRepository, bundled.categoryGroups)
            insertCategories(this@CatalogRepository, bundled.categories, 0)
        }
        // This runs after the transaction has committed; a catalog without a food code removes any
        // stored code.
        preferences.dataStore.edit {
            val code = bundled.foodFloorCategoryCode
            if (code == null) it.remove(PreferencesRepository.CATALOG_FOOD_CATEGORY_CODE) else it[PreferencesRepository.CATALOG_FOOD_CATEGORY_CODE] = code
        }
    }

    suspend fun syncCatalog(plan: CatalogSyncPlan) {
        // One timestamp is shared by every title repair in this sync.
        val now = System.currentTimeMillis()
        database.withTransaction {
            // A copy is made because insertGroups requires an ArrayList.
            insertGroups(this@CatalogRepository, ArrayList(plan.missingGroups))
            for ((code, kind) in plan.groupEnvelopeFixes) database.expenseDao().fillEnvelopeKind(code, kind.name)
            // The current category count is used as the sort offset so new categories sort after
            // existing ones: with 12 stored and 3 new, they get 12, 13 and 14.
            insertCategories(this@CatalogRepository, plan.missingCategories, database.noteDao().loadAll().size)
            // Groups and categories are reloaded after the inserts so fixes can point at rows
            // created in this same transaction.
            val groupIds = database.expenseDao().loadAll().associateBy({ it.code.uppercase(Locale.ROOT) }, { it.id })
            val categoriesByCode = database.noteDao().loadAll().associateBy { it.code.uppercase(Locale.ROOT) }
            for ((code, groupCode) in plan.categoryGroupFixes) {
                // A fix is skipped when its category or its group cannot be found, instead of
                // failing the transaction.
                val category = categoriesByCode[code.uppercase(Locale.ROOT)] ?: continue
                val groupId = groupIds[groupCode.uppercase(Locale.ROOT)] ?: continue
                database.noteDao().updateGroupId(category.id, groupId)
            }
            // Missing and changed templates go through the same upsert, so a changed one
            // overwrites the stored row with the same code.
            database.attachmentDao().upsertChargeTemplates((plan.missingChargeTemplates + plan.changedChargeTemplates).map { it.toChargeTemplateEntity() })
            database.attachmentDao().upsertPriorityTemplates((plan.missingPriorityTemplates + plan.changedPriorityTemplates).map { it.toPriorityTemplateEntity() })
            for (repair in plan.titleRepairs) {
                when (repair.target) {
                    TitleRepairTarget.BUDGET_LINE -> database.recurrenceDao().updateTitle(repair.id, repair.newTitle, repair.groupId, now)
                    TitleRepairTarget.COMMITMENT -> database.settingsDao().updateTitle(repair.id, repair.newTitle, repair.groupId, now)
                }
            }
        }
        // As in seeding, the food code is written outside the Room transaction and removed when
        // the plan has none.
        preferences.dataStore.edit {
            val code = plan.foodFloorCategoryCode
            if (code == null) it.remove(PreferencesRepository.CATALOG_FOOD_CATEGORY_CODE) else it[PreferencesRepository.CATALOG_FOOD_CATEGORY_CODE] = code
        }
    }

    /**
     * Any failure while opening or reading the asset yields null; the text is then given to
     * parseCatalog.
     */
    fun readBundledCatalog(): Catalog? = runCatching {
        context.assets.open("catalog_v1.json").bufferedReader().use { it.readText() }
    }.getOrNull()?.let { parseCatalog(it) }

    companion object {
        /**
         * A missing file yields null, as does a read error; this is a blocking file read, which
         * resolveLatestCatalog runs on Dispatchers.IO.
         */
        fun loadRemoteCatalog(repo: CatalogRepository): Catalog? {
            return runCatching {
                File(repo.context.filesDir, "catalog_remote.json").takeIf { it.exists() }?.readText()
            }.getOrNull()?.let { parseCatalog(it) }
        }

        // A label that has a string resource is stored as the resource key; otherwise the catalog's translation is stored
        private suspend fun insertCategories(r: CatalogRepository, categories: List<CatalogCategory>, sortOffset: Int) {
            // Group ids are read at call time, so groups must already be stored for categories to
            // link to them.
            val groupIds = r.database.expenseDao().loadAll().associateBy({ it.code.uppercase(Locale.ROOT) }, { it.id })
            r.database.noteDao().insert(categories.mapIndexed { index, c ->
                val key = "category_${c.code.lowercase(Locale.ROOT)}"
                // Example: code "Food" gives the key "category_food"; if that resource exists, the
                // key is stored instead of the text.
                val label = if (r.context.resources.getIdentifier(key, "string", r.context.packageName) != 0) key else c.labels.forLanguage(Locale.getDefault().language)
                // The group id stays null when the catalog gives no group code or no stored group
                // has that code; sortOffset plus index keeps catalog order.
                CategoryEntity(0, c.code, label, c.kind.name, c.iconName, sortOffset + index, kind = c.obligationTier.name, groupId = c.groupCode?.let { groupIds[it.uppercase(Locale.ROOT)] })
            })
        }

        private suspend fun insertGroups(r: CatalogRepository, groups: ArrayList<CatalogGroup>) {
            // Upsert is used here, whereas categories are inserted, so groups with clashing rows
            // are replaced.
            r.database.expenseDao().upsert(groups.map {
                val key = "group_${it.code.lowercase(Locale.ROOT)}"
                // Labels follow the same rule as categories, using keys of the form group_<code>.
                val label = if (r.context.resources.getIdentifier(key, "string", r.context.packageName) != 0) key else it.labels.forLanguage(Locale.getDefault().language)
                CategoryGroupEntity(0, it.code, label, it.sortOrder, false, it.envelopeKind?.name)
            })
        }
    }
}
