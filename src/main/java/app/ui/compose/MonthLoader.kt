/*
 * Serves as a suspend transform that loads one month's data. Kind 1 takes a (year, month) pair and
 * combines the entry, overview and detail flows into a MonthAssembler value. It then hands that
 * value to a kind-0 loader through transformLatest, and the kind-0 loader emits everything from a
 * PeriodEmitter flow built on it.
 */
package app.ui.compose

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transformLatest
import merge.PairMerger
import model.LedgerScope
import period.PeriodMath
import review.PeriodEmitter

class MonthLoader(
    private val kind: Int,
    private val state: AdvisorSession,
) : suspend (FlowCollector<Any?>, Any?) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Any?>, value: Any?) {
        when (kind) {
            0 -> {
                val v = value as ReviewedPeriod
                collector.emitAll(FlowAdapter(PeriodEmitter(state, v, 2)))
            }
            else -> {
                val (year, month) = value as Pair<Int, Int>
                // The bounds limit the range query below to this month's cycle.
                val (start, end) = PeriodMath.bounds(year, month, PeriodMath.defaultCycle)
                // The year is zero-padded to four digits and the month to two, so month 3 gives
                // "03".
                val monthKey = String.format("%04d-%02d", year, month)
                val scope = LedgerScope.ALL
                val currentEntries = state.entryQueries.entries(year, month, scope)
                // Early months also need the previous year's entries.
                val earlierEntries = if (month < 3) state.entryQueries.entries(year - 1, null, scope) else FlowAdapter(null, 2)
                val entries = combine(currentEntries, earlierEntries, PairMerger(3, 1))
                val store = state.store
                // Nothing is emitted until the accounts, range, month, year and settings flows
                // have each produced a value.
                val overview = combine(
                    store.observeAccounts(),
                    store.observeRange(start, end),
                    store.observeMonth(monthKey),
                    store.observeYear(year),
                    state.settings.observe(),
                    DashboardMerger(1),
                )
                val goals = store.observeGoals()
                val totals = state.budget.totals
                val updates = state.updates
                val reviews = store.observeReviews()
                val profile = state.profile.observe()
                val preferences = store.preferences
                val details = combine(
                    goals,
                    totals,
                    updates,
                    reviews,
                    combine(profile, preferences.currency, preferences.cycleStart, preferences.decimals, SettingsMerger(5)),
                    DashboardMerger(0),
                )
                val merged = combine(entries, overview, details, MonthAssembler(year, month))
                    .transformLatest(MonthLoader(0, state))
                collector.emitAll(merged)
            }
        }
    }
}
