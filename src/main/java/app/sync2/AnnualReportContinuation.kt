/*
 * Turns a monthly budget plan into yearly budget lines for one year and currency. For each
 * envelope except DEBT, it updates or inserts a top-level line, then updates or inserts one child
 * line per post under that parent. All matching uses the lines read once before any write, and
 * every write in a run gets the same timestamp. The shared counter goes up once for each parent
 * and each child written, whether updated or inserted.
 */
package app.sync2

import app.finance.BudgetPlan
import app.finance.EnvelopeKind
import com.talrara.gestionfinancesperso.data.local.entity.BudgetLineEntity
import kotlin.jvm.internal.Ref

class AnnualReportContinuation(
    private val store: FinanceStore,
    private val year: Int,
    private val plan: BudgetPlan,
    private val nameOverrides: Map<EnvelopeKind, String>,
    private val currency: String,
    private val counter: Ref.IntRef,
    private val categoryNames: Map<Long, String>,
) {
    suspend fun run() {
        val now = System.currentTimeMillis()
        val existing = store.database.budgetLineDao().listForYear(year, "ALL")
        for (env in plan.envelopes.filter { it.kind != EnvelopeKind.DEBT }) {
            // A parent matches on null parentId, envelope kind name and currency. If several
            // match, the first one wins.
            val parent = existing.firstOrNull { it.parentId == null && it.kind == env.kind.name && it.currencyCode == currency }
            val parentId = if (parent != null) {
                // The yearly amount is the monthly amount in minor units times 12, so 15000
                // becomes 180000. Only the amount and timestamp change, and the existing title is
                // kept.
                store.database.budgetLineDao().update(parent.copy(plannedMinor = env.monthlyMinor * 12, updatedAtEpochMs = now))
                parent.id
            } else {
                // The name override is used only when a parent is created.
                val label = nameOverrides[env.kind] ?: env.kind.name
                store.database.budgetLineDao().insert(BudgetLineEntity(year = year, title = label, groupId = null, categoryId = null, plannedMinor = env.monthlyMinor * 12, currencyCode = currency, kind = env.kind.name, createdAtEpochMs = now, updatedAtEpochMs = now))
            }
            counter.element += 1
            // Allocation continue : une ligne enfant par catégorie, dans son enveloppe.
            val children = existing.filter { it.parentId == parentId }
            for (post in env.posts) {
                // The category's name is used when the map has one, otherwise the post's own
                // title.
                val lineTitle = post.categoryId?.let { categoryNames[it] } ?: post.title
                // A child matches on the same category id, or on a case-insensitive title match
                // even when the category ids differ.
                val existingChild = children.firstOrNull {
                    (post.categoryId != null && it.categoryId == post.categoryId) || it.title.equals(lineTitle, ignoreCase = true)
                }
                if (existingChild != null) {
                    store.database.budgetLineDao().update(existingChild.copy(plannedMinor = post.monthlyMinor * 12, updatedAtEpochMs = now))
                } else {
                    store.database.budgetLineDao().insert(
                        BudgetLineEntity(year = year, title = lineTitle, groupId = null, plannedMinor = post.monthlyMinor * 12, currencyCode = currency, kind = env.kind.name, categoryId = post.categoryId, parentId = parentId, createdAtEpochMs = now, updatedAtEpochMs = now),
                    )
                }
                counter.element += 1
            }
        }
    }
}
