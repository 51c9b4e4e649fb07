/*
 * Each time it is invoked, this class picks one database query flow by `tableIndex` and forwards
 * that flow's results into the given collector. It has the shape of a suspending function that
 * takes a collector and a `Unit` trigger value, so it fits as the block of a trigger-driven flow
 * operator. Most branches build a Room flow that watches named tables, then collect it through a
 * mapping collector tagged with a number. Branch 9 instead merges two three-way `combine`s over
 * transactions, plan, settings and preference flows through `SummaryBuilder`. The suppression lets
 * this file call internal declarations such as `FlowCollector.ensureActive`.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.sync2

import androidx.room.CoroutinesRoom
import app.billing.DatabaseQueryFunction
import app.cycle.CycleCalendar
import app.dao.EntityQueryRunner
import app.dao.LedgerQuery
import app.dao.TransactionCountQuery
import app.flow.EntityMappingLambda
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.ensureActive

/**
 * Each time the trigger emits, makes the collector follow the query flow
 * of the table chosen by [tableIndex].
 */
class TableSyncWorker(
    private val tableIndex: Int,
    private val repository: FinanceStore
) : suspend (FlowCollector<Any?>, Unit) -> Unit {
    /**
     * Room's `createFlow` reruns its query each time a listed table is invalidated, so `collect`
     * normally suspends here until the surrounding coroutine is cancelled, rather than returning
     * after one result.
     */
    override suspend operator fun invoke(flowCollector: FlowCollector<Any?>, value: Unit) {
        val financeStore: FinanceStore = this.repository
        // Only 0 through 12 have their own branches; any other value, including a negative one,
        // falls through to the `else` branch.
        when (this.tableIndex) {
            0 -> {
                // The `false` argument runs the query outside a transaction, and only the tables
                // in the array trigger re-emission. Here that is "obligation_acks", even though
                // the source is the ledger DAO.
                val flow: Flow<*> = CoroutinesRoom.createFlow(financeStore.database.ledger().flow, false, arrayOf("obligation_acks"), DatabaseQueryFunction("commitment", 24))
                // If the collector's coroutine is already cancelled, this throws before any query
                // flow is started.
                flowCollector.ensureActive()
                flow.collect(EntityMappingLambda(flowCollector, 17)) }
            1 -> {
                val flow2: Flow<*> = CoroutinesRoom.createFlow(financeStore.database.credit().flow, false, arrayOf("credit_installments"), EntityQueryRunner(16))
                flowCollector.ensureActive()
                flow2.collect(EntityMappingLambda(flowCollector, 19)) }
            2 -> {
                // Plan and settings use the DAO's own `flow()` rather than `createFlow`, so this
                // code does not pass a table list for them.
                val flow3: Flow<*> = financeStore.database.plan().flow()
                flowCollector.ensureActive()
                flow3.collect(EntityMappingLambda(flowCollector, 21)) }
            3 -> {
                val flow4: Flow<*> = CoroutinesRoom.createFlow(financeStore.database.category().flow, false, arrayOf("category_groups"), EntityQueryRunner(13))
                flowCollector.ensureActive()
                flow4.collect(EntityMappingLambda(flowCollector, 22)) }
            4 -> {
                val flow5: Flow<*> = CoroutinesRoom.createFlow(financeStore.database.template().flow, false, arrayOf("charge_templates"), EntityQueryRunner(3))
                flowCollector.ensureActive()
                flow5.collect(EntityMappingLambda(flowCollector, 23)) }
            5 -> {
                val flow6: Flow<*> = CoroutinesRoom.createFlow(financeStore.database.recurring().flow, false, arrayOf("recurring_commitments"), EntityQueryRunner(27))
                flowCollector.ensureActive()
                flow6.collect(EntityMappingLambda(flowCollector, 24)) }
            6 -> {
                val flow7: Flow<*> = CoroutinesRoom.createFlow(financeStore.database.country().flow, false, arrayOf("countries"), EntityQueryRunner(15))
                flowCollector.ensureActive()
                flow7.collect(EntityMappingLambda(flowCollector, 25)) }
            7 -> {
                val flow8: Flow<*> = CoroutinesRoom.createFlow(financeStore.database.credit().flow, false, arrayOf("credits"), EntityQueryRunner(17))
                flowCollector.ensureActive()
                flow8.collect(EntityMappingLambda(flowCollector, 26)) }
            8 -> {
                val flow9: Flow<*> = financeStore.database.settings().flow()
                flowCollector.ensureActive()
                flow9.collect(EntityMappingLambda(flowCollector, 27)) }
            9 -> {
                // The cycle window comes from the clock once per invocation and stays fixed while
                // this branch collects; it only moves when the trigger fires again and this branch
                // restarts.
                val cycleDay: Pair<Int, Int> = CycleCalendar.getCycleDay(System.currentTimeMillis())
                val bounds: Pair<Long, Long> = CycleCalendar.getCycleBounds(cycleDay.first, cycleDay.second, CycleCalendar.defaultCycle)
                val longValue = bounds.first
                val longValue2 = bounds.second
                // `combine` emits nothing until all three sources have emitted at least once, then
                // emits again whenever any one of them changes. Both transaction queries watch the
                // same "transactions" table.
                val combined: Flow<*> = combine( CoroutinesRoom.createFlow(financeStore.database.transactions().flow, false, arrayOf("transactions"), LedgerQuery(6, longValue, longValue2)), CoroutinesRoom.createFlow(financeStore.database.transactions().flow, false, arrayOf("transactions"), TransactionCountQuery(0)), financeStore.database.plan().flow(), CurrencyMappingContinuation(4, 1, null))
                // Settings and the goal and income preference flows are merged the same way, so
                // any change in them also produces a new summary.
                val combined2: Flow<*> = combine( financeStore.database.settings().flow(), financeStore.preferences.goalFlow, financeStore.preferences.incomeFlow, CategoryMappingContinuation(4, 1, null))
                val souwBuilder: SummaryBuilder = SummaryBuilder(financeStore)
                flowCollector.ensureActive()
                // The merged result goes straight to the collector with no mapping wrapper, unlike
                // the other branches.
                combined.combine(combined2, souwBuilder).collect(flowCollector)
            }
            10 -> {
                val flow10: Flow<*> = CoroutinesRoom.createFlow(financeStore.database.expected().flow, false, arrayOf<String>("expected_incomes"), EntityQueryRunner(21))
                flowCollector.ensureActive()
                flow10.collect(EntityMappingLambda(flowCollector, 28)) }
            11 -> {
                val flow11: Flow<*> = CoroutinesRoom.createFlow(financeStore.database.lifeGoals().flow, false, arrayOf<String>("life_goals"), EntityQueryRunner(23))
                flowCollector.ensureActive()
                // From here on, the branches wrap the collector in `EntityMappingContinuation`
                // instead of `EntityMappingLambda`.
                flow11.collect(EntityMappingContinuation(flowCollector, 0)) }
            12 -> {
                val flow12: Flow<*> = CoroutinesRoom.createFlow(financeStore.database.accounts().flow, false, arrayOf("money_accounts"), EntityQueryRunner(24))
                flowCollector.ensureActive()
                flow12.collect(EntityMappingContinuation(flowCollector, 1)) }
            else -> {
                // This uses the same template DAO flow as branch 4 but watches
                // "priority_templates" instead of "charge_templates".
                val flow13: Flow<*> = CoroutinesRoom.createFlow(financeStore.database.template().flow, false, arrayOf<String>("priority_templates"), EntityQueryRunner(2))
                flowCollector.ensureActive()
                flow13.collect(EntityMappingContinuation(flowCollector, 5)) }
        }
    }

}
