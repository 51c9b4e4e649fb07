/*
 * Bundles a core snapshot, nullable days-left count, category totals, sheet sync response and
 * budget lines into one value.
 */
package app.dashboard

data class DashboardBundle(
    val core: CoreSnapshot,
    val daysLeft: Int?,
    val categories: List<CategoryTotal>,
    val sheet: ApiResponse<SyncResult>,
    val budgetLines: List<BudgetLine>
)
