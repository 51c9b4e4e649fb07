/*
 * Builds and returns a zero-argument action whose invoke switches on the integer kind and casts
 * the payload to the type that branch needs. Branches create Compose state holders, call one
 * method on a view model or helper, build iterators, open a database helper, or rewrite a query's
 * clause list. A payload that does not match its kind fails with a ClassCastException when
 * invoked, and any kind above 28 falls through to the LazyFactory branch. The secondary
 * constructor fixes kind 25, so that task removes the given handle from the shared AccountManager
 * listeners.
 */
package app.ui.compose

import app.auth.AccountManager
import app.auth.RemoteHandle
import android.database.sqlite.SQLiteOpenHelper
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import clause.CursorClause
import clause.FieldRef
import clause.FilterGroup
import clause.OrderClause
import clause.OrderTerm
import clause.SortDirection
import descriptor.Descriptors
import app.core.holder.ChangeListener
import app.budget.ForecastViewModel
import app.wealth.Tab
import inject.LazyFactory
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import model.Forecast
import app.finance.LifeGoal
import app.finance.PeriodReview
import model.ProgressTracker
import app.finance.WindfallAdvice
import app.onboarding.OnboardingStep
import app.onboarding.OnboardingViewModel
import planning.ApplyPlanTask
import planning.PlanViewModel
import query.Closeable
import query.QuerySpec
import refs.RefBox
import reminder.ReminderOutcome
import app.ui.ReminderViewModel
import schema.SchemaNode
import sqlite.DatabaseOpenHelper
import sqlite.HelperConfig
import session.Dependency
import work.PendingCall
import java.io.File
import java.util.UUID
import java.util.concurrent.Callable

class DispatchTask(
    private val payload: Any?,
    private val kind: Int,
) : () -> Any? {

    /**
     * The manager argument is not stored; removal goes through AccountManager.instance() at invoke
     * time.
     */
    constructor(manager: AccountManager, listener: RemoteHandle) : this(listener, 25)

    override fun invoke(): Any? {
        return when (kind) {
            // A null goal and a goal with a null title both give a state holding the empty string.
            0 -> mutableStateOf((payload as LifeGoal?)?.title ?: "")
            1 -> mutableStateOf(payload as Int?)
            // The state is true when no review is present.
            2 -> mutableStateOf((payload as PeriodReview?) == null)
            3 -> { (payload as AdvisorSession).sendReport(false); Unit }
            4 -> (payload as ChangeListener).invoke(":memory:")
            5 -> {
                val call = payload as PendingCall
                call.target.resolve(call.argument)
            }
            6 -> {
                val node = payload as SchemaNode
                Descriptors.build(node, node.elements)
            }
            7 -> {
                val count = (payload as ProgressTracker).completedSteps()
                (if (count > 3) 3 else count) / 3.0f
            }
            // A whole value printed as 12.0 shows as 12, while 12.5 keeps its decimal.
            8 -> mutableStateOf((payload as Forecast).value.toString().removeSuffix(".0"))
            9 -> { (payload as ForecastViewModel).selectTab(Tab.BALANCE); Unit }
            // True for lists of up to three entries, including an empty list.
            10 -> mutableStateOf((payload as List<*>).size <= 3)
            11 -> mutableIntStateOf((payload as WindfallAdvice).defaultSharePct)
            12 -> UUID.randomUUID().toString()
            13, 14 -> { (payload as Closeable).close(); Unit }
            // Suspends or blocks the caller until the dependency's latch opens.
            15 -> { (payload as Dependency).latch.await() }
            16 -> {
                val config = payload as HelperConfig
                val name = config.name
                val helper: SQLiteOpenHelper
                // The no-backup directory is used only when a name is present and the flag is set;
                // a null name goes to the other branch unchanged.
                if (name != null && config.useNoBackupDirectory) {
                    val file = File(config.context.noBackupFilesDir, name)
                    helper = DatabaseOpenHelper(config.context, file.absolutePath, RefBox(15), config.callback, config.allowDataLossOnRecovery)
                } else {
                    helper = DatabaseOpenHelper(config.context, config.name, RefBox(15), config.callback, config.allowDataLossOnRecovery)
                }
                // Write-ahead logging is set on the new helper before it is returned.
                helper.setWriteAheadLoggingEnabled(config.writeAheadLoggingEnabled)
                helper
            }
            17 -> payload
            18 -> { (payload as OnboardingViewModel).previousStep(); Unit }
            // Gives progress as a fraction ending at 1.0: with four steps, the first gives 0.25
            // and the last gives 1.0.
            19 -> ((payload as OnboardingStep).ordinal + 1).toFloat() / OnboardingStep.entries.size
            20 -> { (payload as ReminderViewModel).clearSelection(ReminderOutcome.SKIPPED); Unit }
            21 -> {
                val viewModel = payload as PlanViewModel
                val uiState = viewModel.uiState
                val state = uiState.value
                val target = state.target
                // Nothing is launched when there is no target or when issues are still pending.
                if (target != null && state.pendingIssues().isEmpty()) {
                    val items = state.selectedItems()
                    if (!target.allowsMultiple()) {
                        // Several items in one group need a target that allows multiple.
                        val groups = items.groupBy { it.groupKey }
                        // For example, items keyed A, A, B under a target that does not allow
                        // multiple set the error and return without launching.
                        if (groups.values.any { it.size > 1 }) {
                            uiState.update { it.copy(error = "needs_multi") }
                            return Unit
                        }
                    }
                    // The plan is applied with the state and items read above, inside the view
                    // model's scope.
                    viewModel.viewModelScope.launch(block = ApplyPlanTask(viewModel, target, state, items))
                }
                Unit
            }
            22 -> (payload as Array<Any?>).iterator()
            23 -> (payload as ArrayList<Any?>).iterator()
            24 -> {
                val spec = payload as QuerySpec
                buildList {
                    // Makes sure the clauses are ordered by key, adding the default order where missing.
                    var ordered = false
                    for (clause in spec.clauses) {
                        if (clause !is CursorClause) {
                            if (clause is OrderClause) {
                                var order: OrderClause = clause
                                // An order that already sorts on "__name__" is kept as is;
                                // otherwise a key-ascending term is appended as the last
                                // tiebreaker.
                                val index = order.terms.indexOfFirst { (it.expression as? FieldRef)?.name == "__name__" }
                                if (index < 0) {
                                    order = OrderClause(
                                        (order.terms.asList() + OrderTerm(FieldRef.KEY, SortDirection.ASCENDING)).toTypedArray(),
                                        order.options,
                                    )
                                }
                                add(order)
                                ordered = true
                                continue
                            }
                            add(clause)
                            continue
                        }
                        // A cursor needs an order ahead of it, so the default order is inserted
                        // before the first cursor when no order clause has been seen, e.g. [where,
                        // cursor] becomes [where, default, cursor].
                        if (!ordered) {
                            add(OrderClause.DEFAULT)
                            ordered = true
                        }
                        add(clause)
                    }
                    // A list with no order clause, including an empty one, ends with the default
                    // order.
                    if (!ordered) {
                        add(OrderClause.DEFAULT)
                    }
                }
            }
            25 -> { AccountManager.instance().listeners.remove(payload as RemoteHandle); Unit }
            // The hash set drops duplicate fields and does not keep filter order.
            26 -> (payload as FilterGroup).filters.map { it.field() }.toHashSet()
            // The function gets four nulls, and its result is discarded.
            27 -> { (payload as (Any?, Any?, Any?, Any?) -> Any?).invoke(null, null, null, null); Unit }
            28 -> (payload as Callable<*>).call()
            else -> (payload as LazyFactory).create()
        }
    }
}
