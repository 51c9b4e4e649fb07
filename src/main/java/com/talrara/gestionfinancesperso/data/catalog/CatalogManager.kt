/*
 * Loads the budget catalog from a bundled asset or from an HTTP endpoint backed by an on-disk
 * cache, and keeps the higher version of the two. It then writes that catalog into the Room
 * database. On first run, seedIfEmpty copies the bundled catalog into empty tables. Later, dryRun
 * passes the latest catalog and the current database rows to PlanCatalogSyncUseCase, and apply
 * writes the resulting plan in one transaction and then stores the food floor category code in
 * preferences. The top-level mappers convert templates between domain and entity forms, flattening
 * labels and priority category sets into columns. Group and category names are stored as a string
 * resource key when the app has one, otherwise as catalog text in the device language.
 */
package com.talrara.gestionfinancesperso.data.catalog

import android.content.Context
import androidx.room.withTransaction
import com.talrara.gestionfinancesperso.data.local.AppDatabase
import com.talrara.gestionfinancesperso.data.local.entity.CategoryEntity
import com.talrara.gestionfinancesperso.data.local.entity.CategoryGroupEntity
import com.talrara.gestionfinancesperso.data.local.entity.ChargeTemplateEntity
import com.talrara.gestionfinancesperso.data.local.entity.PriorityTemplateEntity
import com.talrara.gestionfinancesperso.data.mapper.toDomain
import com.talrara.gestionfinancesperso.data.preferences.UserPreferencesDataStore
import com.talrara.gestionfinancesperso.data.remote.MoneywiseConfig
import com.talrara.gestionfinancesperso.domain.model.Catalog
import com.talrara.gestionfinancesperso.domain.model.CatalogCategory
import com.talrara.gestionfinancesperso.domain.model.CatalogGroup
import com.talrara.gestionfinancesperso.domain.model.CatalogLabels
import com.talrara.gestionfinancesperso.domain.model.CatalogSyncPlan
import com.talrara.gestionfinancesperso.domain.model.ChargeTemplate
import com.talrara.gestionfinancesperso.domain.model.PriorityTemplate
import com.talrara.gestionfinancesperso.domain.model.TitleRepair
import com.talrara.gestionfinancesperso.domain.usecase.PlanCatalogSyncUseCase
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

fun ChargeTemplate.toEntity(): ChargeTemplateEntity = ChargeTemplateEntity(
    code = code,
    categoryCode = categoryCode,
    labelFr = labels.fr,
    labelEn = labels.en.orEmpty(),
    optional = optional,
    sortOrder = sortOrder,
)

/**
 * Plain-function forms that delegate to the extension mappers below.
 */
fun chargeTemplateOf(e: ChargeTemplateEntity): ChargeTemplate = e.toDomain()

fun priorityTemplateOf(e: PriorityTemplateEntity): PriorityTemplate = e.toDomain()

fun ChargeTemplateEntity.toDomain(): ChargeTemplate = ChargeTemplate(
    code = code,
    categoryCode = categoryCode,
    labels = CatalogLabels(fr = labelFr, en = labelEn.ifBlank { null }),
    optional = optional,
    sortOrder = sortOrder,
)

// Category codes are stored as a sorted, comma-separated string.
fun PriorityTemplate.toEntity(): PriorityTemplateEntity = PriorityTemplateEntity(
    code = code,
    categoryCodes = categoryCodes.sorted().joinToString(","),
    fundsInvestment = fundsInvestment,
    labelFr = labels.fr,
    labelEn = labels.en.orEmpty(),
    sortOrder = sortOrder,
)

/**
 * Reverses the comma join: entries are trimmed and empty ones dropped, so "A, ,B" becomes {A, B}
 * and an empty column gives an empty set; duplicates collapse in the set.
 */
fun PriorityTemplateEntity.toDomain(): PriorityTemplate = PriorityTemplate(
    code = code,
    categoryCodes = categoryCodes.split(',').map { it.trim() }.filter { it.isNotEmpty() }.toSet(),
    fundsInvestment = fundsInvestment,
    labels = CatalogLabels(fr = labelFr, en = labelEn.ifBlank { null }),
    sortOrder = sortOrder,
)

/**
 * Budget catalog: a bundled asset baseline, optionally refreshed from the API and cached
 * on disk. Labels resolve from the app's own translations via `name_res_name` when available.
 *
 * [dryRun] computes a sync plan; [apply] applies it inside a single transaction.
 */
@Singleton
class CatalogManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val db: AppDatabase,
    private val prefs: UserPreferencesDataStore,
    private val planSync: PlanCatalogSyncUseCase,
) {
    // Only current() writes this; once non-null it is never refreshed here, while a null result
    // lets the next current() call try again.
    @Volatile private var memo: Catalog? = null

    // Read on every access, so a later locale change affects later labels and plans.
    private val lang: String get() = Locale.getDefault().language

    // ── Loading ──────────────────────────────────────────────────────────────

    /** The catalog packaged with the app. */
    fun bundled(): Catalog? =
        runCatching {
            // A missing asset or read failure yields null, as does a parse that returns null.
            context.assets.open(ASSET).bufferedReader().use { it.readText() }
        }.getOrNull()
            ?.let(CatalogJson::parse)

    /** Fetches the catalog from the API and caches it; falls back to the cached copy. */
    private suspend fun remote(): Catalog? =
        withContext(Dispatchers.IO) {
            // Without a configured API URL no request is made and only the disk cache is
            // consulted.
            if (!MoneywiseConfig.hasApiUrl) return@withContext cached()
            runCatching {
                val conn =
                    (URL("${MoneywiseConfig.apiBaseUrl}/moneywise_catalog").openConnection() as HttpURLConnection)
                        .apply {
                            connectTimeout = 8_000
                            readTimeout = 12_000
                        }
                try {
                    // A non-200 status makes the block null, so the elvis below falls back to the
                    // cache.
                    if (conn.responseCode != 200) return@runCatching null
                    val body = conn.inputStream.bufferedReader().use { it.readText() }
                    // Only a body that parses is cached, so an invalid response never overwrites
                    // the last good copy; a failed cache write is ignored and the parsed catalog
                    // is still returned.
                    CatalogJson.parse(body)?.also {
                        runCatching { cacheFile().writeText(body) }
                    }
                } finally {
                    // Runs on the early return and on exceptions too, releasing the connection.
                    conn.disconnect()
                }
            }.getOrNull() ?: cached()
        }

    /** Last downloaded catalog (cache), if any. */
    private fun cached(): Catalog? =
        runCatching {
            // A missing file or a read failure gives null.
            cacheFile().takeIf { it.exists() }
                ?.readText()
        }.getOrNull()
            ?.let { CatalogJson.parse(it) }

    // Fixed name in app-private storage; remote() overwrites it on each successful fetch.
    private fun cacheFile() = File(context.filesDir, "catalog_remote.json")

    /** The effective catalog: newest valid (remote vs bundled, by version), memoized. */
    suspend fun current(): Catalog? = memo ?: latest().also { memo = it }

    /** Newest version among bundled and fetched — ignores the memo. */
    suspend fun latest(): Catalog? {
        // Both sources are read on every call, so each call may hit the network.
        val b = bundled()
        val r = remote()
        return when {
            r == null -> b
            b == null -> r
            // Ties go to the remote copy: bundled version 3 and remote version 3 return remote.
            r.version >= b.version -> r
            else -> b
        }
    }

    /** Credit reference rate (basis points) from the catalog, falling back to the bundled one. */
    suspend fun creditReferenceRateBps(): Int? = latest()?.creditReferenceRateBps ?: bundled()?.creditReferenceRateBps

    // ── Seeding (first run) ──────────────────────────────────────────────────

    /**
     * Seeds groups, categories and templates from the bundled catalog when no groups
     * and no categories exist yet.
     */
    suspend fun seedIfEmpty() {
        val groups = db.categoryGroupDao()
        // Rows in either table stop seeding, so a first-run import is never mixed into existing
        // data.
        if (groups.count() > 0) return // already seeded
        if (db.categoryDao().count() > 0) return

        // Without a readable bundled asset nothing is seeded and preferences are left untouched.
        val catalog = bundled() ?: return
        // If any step throws, the transaction rolls back and leaves the tables empty, so a later
        // call can seed again.
        db.withTransaction {
            // Groups go first because insertCategories looks up group ids by code from the table.
            insertGroups(catalog.groups)
            insertCategories(catalog.categories, startSortOrder = 0)
            db.catalogDao().upsertChargeTemplates(catalog.chargeTemplates.map { it.toEntity() })
            db.catalogDao().upsertPriorityTemplates(catalog.priorities.map { it.toEntity() })
        }
        prefs.setCatalogFoodCategoryCode(catalog.foodFloorCategoryCode)
    }

    // ── Sync: dry-run + apply ────────────────────────────────────────────────

    suspend fun dryRun(): CatalogSyncPlan? {
        // Uses latest(), not the memo, so a plan reflects a fresh fetch; null when neither source
        // yields a catalog.
        val catalog = latest() ?: return null
        val groups = db.categoryGroupDao().all().map { it.toDomain() }
        val categories = db.categoryDao().all()
        val categoryDomains = categories.map { it.toDomain() }
        val lang = lang
        // Maps the upper-cased category code to its group id; ungrouped categories are left out,
        // and codes equal except for case keep the last one.
        val userCategories = categories.mapNotNull { c -> c.groupId?.let { c.code.uppercase(Locale.ROOT) to it } }.toMap()
        // localLabel prefers the user's non-blank display name, then the translated resource named
        // by nameResName.
        return planSync(
            catalog = catalog,
            lang = lang,
            groups = groups,
            categories = categoryDomains,
            groupIdOfCategory = userCategories,
            chargeTemplates = db.catalogDao().chargeTemplates().map { it.toDomain() },
            priorities = db.catalogDao().priorityTemplates().map { it.toDomain() },
            budgetLines = db.budgetLineDao().allActive().map { it.toDomain() },
            commitments = db.recurringCommitmentDao().listActive().map { it.toDomain() },
            localLabel = { cat -> cat.displayName?.takeIf { it.isNotBlank() } ?: resourceLabel(cat.nameResName) },
        )
    }

    // Expects a plan built by dryRun; all row changes share one transaction, and every repaired
    // row gets the same timestamp.
    suspend fun apply(plan: CatalogSyncPlan) {
        val now = System.currentTimeMillis()
        db.withTransaction {
            insertGroups(plan.newGroups)
            // The kind is passed as its enum name, the same text form insertGroups stores.
            for ((code, kind) in plan.groupKindFills) {
                db.categoryGroupDao().fillEnvelopeKind(code, kind.name)
            }
            // New categories follow the highest current EXPENSE sort order: a maximum of 7 gives
            // 8, 9 and so on.
            val baseSort = db.categoryDao().maxSortOrder("EXPENSE") + 1
            insertCategories(plan.newCategories, startSortOrder = baseSort)
            // Re-read after the inserts above so new groups and categories and their ids are
            // included.
            val codeToGroup = db.categoryGroupDao().all().associate { it.code.uppercase(Locale.ROOT) to it.id }
            val userCategories = db.categoryDao().all().associateBy { it.code.uppercase(Locale.ROOT) }
            for ((catCode, groupCode) in plan.categoryGroupLinks) {
                // Links whose category or group code is unknown are skipped; codes match
                // regardless of case.
                val cat = userCategories[catCode.uppercase(Locale.ROOT)] ?: continue
                val groupId = codeToGroup[groupCode.uppercase(Locale.ROOT)] ?: continue
                // Only ungrouped categories are linked, so a group already set is kept.
                if (cat.groupId == null) db.categoryDao().updateGroupId(cat.id, groupId)
            }
            db.catalogDao().upsertChargeTemplates(
                (plan.newChargeTemplates + plan.updatedChargeTemplates).map { it.toEntity() },
            )
            db.catalogDao().upsertPriorityTemplates(
                (plan.newPriorities + plan.updatedPriorities).map { it.toEntity() },
            )
            for (repair in plan.titleRepairs) {
                when (repair.target) {
                    TitleRepair.Target.BUDGET_LINE -> {
                        val line = db.budgetLineDao().findById(repair.id) ?: continue
                        // Only a row whose title still equals the planned old title is changed, so
                        // a title edited after the dry run stays; an existing category id is kept.
                        if (line.title == repair.oldTitle) {
                            db.budgetLineDao().update(
                                line.copy(
                                    title = repair.newTitle,
                                    categoryId = line.categoryId ?: repair.categoryId,
                                    updatedAtEpochMs = now,
                                ),
                            )
                        }
                    }
                    // Same rule as budget lines: the title must still match, and an existing
                    // category id wins.
                    TitleRepair.Target.COMMITMENT -> {
                        val c = db.recurringCommitmentDao().byId(repair.id) ?: continue
                        if (c.title == repair.oldTitle) {
                            db.recurringCommitmentDao().update(
                                c.copy(
                                    title = repair.newTitle,
                                    categoryId = c.categoryId ?: repair.categoryId,
                                    updatedAtEpochMs = now,
                                ),
                            )
                        }
                    }
                }
            }
        }
        // Runs only after the transaction commits; an exception inside it skips this write.
        prefs.setCatalogFoodCategoryCode(plan.foodFloorCategoryCode)
    }

    // ── Labels: translations win, catalog text is the fallback ──

    private suspend fun insertGroups(groups: List<CatalogGroup>) {
        // Each group gets group_<lowercase code> as its name when that string resource exists,
        // else catalog text; the envelope kind is stored as the enum name or null.
        db.categoryGroupDao().insertAll(
            groups.map { group ->
                CategoryGroupEntity(
                    code = group.code,
                    nameResName = resourceKeyOr("group_${group.code.lowercase(Locale.ROOT)}", group.labels),
                    sortOrder = group.sortOrder,
                    envelopeKind = group.envelopeKind?.name,
                )
            },
        )
    }

    // Sort orders run consecutively from startSortOrder in list order; a group code with no
    // matching group row leaves groupId null.
    private suspend fun insertCategories(
        categories: List<CatalogCategory>,
        startSortOrder: Int,
    ) {
        // Read in the caller's transaction, so groups inserted just before are visible.
        val codeToGroup = db.categoryGroupDao().all().associate { it.code.uppercase(Locale.ROOT) to it.id }
        db.categoryDao().insertAll(
            categories.mapIndexed { index, cat ->
                CategoryEntity(
                    code = cat.code,
                    nameResName = resourceKeyOr("category_${cat.code.lowercase(Locale.ROOT)}", cat.labels),
                    kind = cat.kind.name,
                    iconName = cat.icon,
                    sortOrder = startSortOrder + index,
                    obligationTier = cat.tier.name,
                    groupId = cat.groupCode?.let { codeToGroup[it.uppercase(Locale.ROOT)] },
                )
            },
        )
    }

    /**
     * Returns the key itself when a string resource exists for it; otherwise the
     * catalog-provided text for the current language.
     */
    private fun resourceKeyOr(
        key: String,
        labels: CatalogLabels,
    ): String {
        // getIdentifier returns 0 when no string resource has this name; the stored value is then
        // literal text in the current language and won't follow later locale changes.
        val id = context.resources.getIdentifier(key, "string", context.packageName)
        return if (id != 0) key else labels.forLang(lang)
    }

    /** The translated string for a catalog key, or null when no such resource exists. */
    private fun resourceLabel(key: String?): String? {
        // Unlike resourceKeyOr, this resolves the key to its text in the current locale.
        val id = context.resources.getIdentifier(key, "string", context.packageName)
        return if (id != 0) context.getString(id) else null
    }

    companion object {
        /**
         * Asset file name read by bundled().
         */
        const val ASSET = "catalog_v1.json"
    }
}
