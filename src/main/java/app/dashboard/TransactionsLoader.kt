/*
 * Implements a flow transform step with two bodies picked by mode. invoke copies the captured
 * fields into a fresh loader, gives it the collector (p1) and the upstream value (p2), and runs
 * invokeSuspend. Mode 0 wraps an ObligationFlowBody built from that value in a FlowAdapter and
 * hands it to qh.u0_2.l with the collector. Mode 1 builds two grouped sources for the month,
 * transactions and obligations plus settings, and passes them with MonthSummaryBuilder to
 * rh.b_2.a. Both bodies suspend at most once: step goes to 1 before the suspending call, and a
 * resume at step 1 only rethrows a failure.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.dashboard

import app.cycle.CycleCalendar
import app.ui.compose.FlowAdapter
import dao.AllTransactionsQuery
import app.sync2.FinanceStore
import data.MonthSummaryBuilder
import data.SettingsMerge
import data.TransactionsMerge
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import model.LedgerScope
import queries.RangeQuery

// Flow transform body shared by two screens: mode 0 emits the obligations flow,
// mode 1 combines the month's transactions with the settings flows.
class TransactionsLoader : SuspendLambda, Function3<Any?, Any?, Any?, Any?> {
    /**
     * This is the resume step; only 0 and 1 are valid, and any other value throws
     * IllegalStateException.
     */
    var step: Int = 0
    /**
     * collector and input are set by invoke on the fresh loader and cleared before the suspending
     * call, so the suspended instance no longer holds them.
     */
    var collector: qh.k_2<Any?>? = null
    var input: Any? = null
    val mode: Int
    val monthIndex: Int
    /**
     * owner, store and selectedId change type with mode: LoaderConfig, FinanceViewModel and a
     * String label in mode 0, and LedgerScope, FinanceStore and Int? in mode 1. The casts in
     * invoke and invokeSuspend rely on this pairing.
     */
    val owner: Any?
    val store: Any?
    val selectedId: Any?

    constructor(
        completion: Continuation<Any?>?,
        monthIndex: Int,
        owner: LedgerScope,
        store: FinanceStore,
        selectedId: Int?
    ) : super(3, completion) {
        mode = 1
        this.monthIndex = monthIndex
        this.owner = owner
        this.store = store
        this.selectedId = selectedId
    }

    constructor(
        completion: Continuation<Any?>?,
        config: LoaderConfig,
        viewModel: FinanceViewModel,
        monthIndex: Int,
        label: String
    ) : super(3, completion) {
        mode = 0
        this.owner = config
        this.store = viewModel
        this.monthIndex = monthIndex
        this.selectedId = label
    }

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val collector = p1 as qh.k_2<Any?>
        val completion = p3 as Continuation<Any?>
        when (mode) {
            0 -> {
                val config = this.owner as LoaderConfig
                val viewModel = this.store as FinanceViewModel
                val label = this.selectedId as String
                val loader = TransactionsLoader(completion, config, viewModel, monthIndex, label)
                loader.collector = collector
                loader.input = p2
                return loader.invokeSuspend(Result.success(Unit))
            }
            else -> {
                val owner = this.owner as LedgerScope
                val store = this.store as FinanceStore
                val selectedId = this.selectedId as Int?
                val loader = TransactionsLoader(completion, monthIndex, owner, store, selectedId)
                loader.collector = collector
                loader.input = p2
                return loader.invokeSuspend(Result.success(Unit))
            }
        }
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        when (mode) {
            0 -> {
                val suspended = COROUTINE_SUSPENDED
                when (step) {
                    0 -> {
                        result.getOrThrow()
                        val collector = this.collector
                        // In mode 0 the upstream value must be a LoaderInput; any other type fails
                        // the cast.
                        val data = this.input as LoaderInput
                        val body = ObligationFlowBody(
                            data,
                            this.owner as LoaderConfig,
                            this.store as FinanceViewModel,
                            this.monthIndex,
                            selectedId as String,
                            null
                        )
                        val flow = FlowAdapter(body)
                        this.collector = null
                        this.input = null
                        this.step = 1
                        if (qh.u0_2.l(collector, flow, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            else -> {
                var outcome: Any? = Unit
                val store = this.store as FinanceStore
                val suspended = COROUTINE_SUSPENDED
                when (step) {
                    0 -> {
                        result.getOrThrow()
                        val collector = this.collector
                        val monthIndex = this.monthIndex
                        val cycle = CycleCalendar.defaultCycle
                        // The range runs from cycle day 1 of monthIndex to cycle day 1 of
                        // monthIndex + 1 under CycleCalendar.defaultCycle; monthIndex 3, for
                        // example, uses day 1 of months 3 and 4. Each bound is the first element
                        // of the returned pair, read as a Number.
                        val startBound = CycleCalendar.getCycleDay(monthIndex, 1, cycle).first
                        val endBound = CycleCalendar.getCycleDay(monthIndex + 1, 1, cycle).first
                        val start = (startBound as Number).toLong()
                        val end = (endBound as Number).toLong()
                        val owner = this.owner as LedgerScope
                        // RangeQuery gets the literal "ALL" for LedgerScope.ALL and the scope's
                        // name otherwise.
                        val scope = if (owner == LedgerScope.ALL) "ALL" else owner.name
                        val dao = store.database.transactionDao()
                        // Both queries are registered against the "transactions" table: one
                        // limited to start, end and scope, the other built with
                        // AllTransactionsQuery. They go with the category source and
                        // TransactionsMerge to qh.u0_2.h.
                        val transactions = qh.u0_2.h(
                            d8.r_2.a(dao.db, false, arrayOf("transactions"), RangeQuery(start, end, scope)),
                            d8.r_2.a(
                                store.database.transactionDao().db,
                                false,
                                arrayOf("transactions"),
                                AllTransactionsQuery(0)
                            ),
                            store.database.categoryDao().observeAll(),
                            TransactionsMerge(4, 0, null)
                        )
                        val obligations = store.database.obligationDao().observeAll()
                        val settings = store.settings
                        // The obligation source and the two settings flows are grouped the same
                        // way through SettingsMerge.
                        val combined = qh.u0_2.h(
                            obligations,
                            settings.primarySetting,
                            settings.secondarySetting,
                            SettingsMerge(4, 0, null)
                        )
                        val summary = MonthSummaryBuilder(store, this.monthIndex, selectedId as Int?, null)
                        this.collector = null
                        this.input = null
                        this.step = 1
                        // qh.u0_2.n(collector) runs before the collector is passed to rh.b_2.a;
                        // step is already 1, so a resume lands in branch 1.
                        qh.u0_2.n(collector)
                        val flows = arrayOf<qh.j_2<*>>(transactions, combined)
                        var value = rh.b_2.a(qh.l0_2.a, qh.i0(summary, null), collector, this, flows)
                        // Any result that is not suspended becomes Unit, so this body returns
                        // either COROUTINE_SUSPENDED or Unit.
                        if (value !== suspended) {
                            value = Unit
                        }
                        if (value === suspended) {
                            outcome = suspended
                        }
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return outcome
            }
        }
    }
}
