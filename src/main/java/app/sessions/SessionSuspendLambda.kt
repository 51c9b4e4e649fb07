/*
 * Packs several flow-building suspend functions into one class that receives a collector and a
 * value and picks a branch by an integer id fixed at construction. The target is cast to whatever
 * type the chosen branch expects. Most branches turn the incoming value into a flow and forward
 * all of its emissions to the collector; branches 0 and 4 emit a single value instead.
 */
package app.sessions

import android.util.Log
import androidx.lifecycle.v0_2
import flow.Flow
import flow.FlowCollector
import flow.FlowPair
import flow.FlowUtils
import flow.SwitchedFlow
import household.FourWayTransform
import household.HouseholdQuery
import household.HouseholdViewModel
import listing.ListingViewModel
import model.Scope
import overview.OverviewState
import overview.OverviewTask
import overview.OverviewViewModel
import report.ReportQuery
import report.ReportTask
import report.ReportViewModel
import repository.RepositoryTask
import shared.FlowOperator
import sources.FiveWayTransform
import sources.FlowSource
import support.MergeTask
import tasks.ViewModelTask

/**
 * The id and the target's type must agree: a mismatch throws ClassCastException when invoked, and
 * any id outside 0 to 4 falls through to the report branch.
 */
public class SessionSuspendLambda private constructor(private val id: Int, private val target: Any) :
    suspend (FlowCollector<Any?>, Any?) -> Unit {

    /**
     * The caller's id picks the branch, so the view model must be the type that branch casts to: 1
     * household, 2 listing, 3 overview, any other id report.
     */
    public constructor(id: Int, viewModel: v0_2) : this(id, viewModel as Any)

    /**
     * Id 4 is always used, so the block is awaited and its result is emitted once.
     */
    public constructor(block: suspend (Any?) -> Any?) : this(4, block)

    /**
     * Id 0 is always used, so the holder's session factory serves the fallback when the datastore
     * fails.
     */
    public constructor(holder: SessionStoreHolder) : this(0, holder)

    override suspend fun invoke(collector: FlowCollector<Any?>, value: Any?) {
        when (id) {

            // The value is the failure cause. A freshly created session is emitted so that
            // collectors still receive a value after the failure.
            0 -> {
                val cause = value as Throwable

                var session = (target as SessionStoreHolder).sessionFactory.create(null)
                Log.d(
                    "FirebaseSessions",
                    "Init session datastore failed with exception message: ${cause.message}. Emit fallback session ${session.sessionId}"
                )
                collector.emit(HttpClient(session, null, null))
            }

            // The value is a HouseholdQuery. The query's year data, its all-scope data, a
            // task-backed source and the filters are combined, and each combination goes through
            // the query-aware transform.
            1 -> {
                val query = value as HouseholdQuery

                val receiver = target as HouseholdViewModel

                val yearFlow = receiver.repository.observeYear(query.year)
                val chain = FlowUtils.combine4(
                    yearFlow,
                    receiver.repository.observeYearByScope(query.year, Scope.ALL),
                    FlowSource(ViewModelTask(receiver, null, 26)),
                    receiver.filters,
                    FourWayTransform(query, receiver, null, 0),
                )
                FlowUtils.emitAll(collector, chain)
            }

            // The value is a Triple of two numbers and an optional string. Converting through
            // Number accepts both Int and Long components.
            2 -> {
                val triple = value as Triple<*, *, *>
                val first = (triple.first as Number).toInt()
                val second = (triple.second as Number).toInt()
                val third = triple.third as String?

                val chain = when (third) {
                    // Without a string, the fixed FlowSource(null, 2) is emitted instead of
                    // observing the listing source.
                    null -> FlowSource(null, 2)

                    else -> (target as ListingViewModel).source.observe(
                        first,
                        second,
                        third
                    )
                }

                FlowUtils.emitAll(collector, chain)
            }

            // A null key yields one empty OverviewState. Otherwise, key-scoped sources are
            // combined and switched against the finance store's updates.
            3 -> {
                val key = value as String?

                val receiver = target as OverviewViewModel

                val repository = receiver.repository
                val chain: Flow<Any?> = when (key) {
                    null -> {
                        val emptyList = emptyList<Nothing>()
                        FlowSource(
                            OverviewState(null, emptyList, emptyList, null, emptyList, null),
                            2
                        )
                    }

                    else -> {
                        // The two repository tasks (1 and 0) are each paired with an OverviewTask
                        // of a different index, so their order matches the positions
                        // FiveWayTransform combines.
                        SwitchedFlow(
                            FlowUtils.combine5(
                                repository.observeEntries(key),
                                repository.observeTotals(key),
                                repository.observeDetails(key),

                                FlowPair(
                                    FlowOperator(2, null, 2, false),
                                    FlowPair(
                                        FlowSource(RepositoryTask(repository, key, null, 1)),
                                        OverviewTask(3, 0, null)
                                    )
                                ),

                                FlowPair(
                                    FlowOperator(2, null, 3, false),
                                    FlowPair(
                                        FlowSource(RepositoryTask(repository, key, null, 0)),
                                        OverviewTask(3, 1, null)
                                    )
                                ),

                                FiveWayTransform(6, null)
                            ),
                            receiver.finance.store.updates,
                            MergeTask(3, 4, null)
                        )
                    }
                }

                FlowUtils.emitAll(collector, chain)
            }

            // The wrapped block is awaited on the incoming value, and its single result is
            // emitted.
            4 -> {
                val chain =
                    (target as suspend (Any?) -> Any?)(
                        value
                    )

                collector.emit(chain)
            }

            else -> {
                // Every id other than 0 to 4 lands here. The value is a ReportQuery, and its
                // scoped year data is combined with a report task, the selection and the settings
                // changes.
                val query = value as ReportQuery

                val receiver = target as ReportViewModel

                val scopedFlow = receiver.repository.observeYearByScope(query.year, query.scope)

                val chain = FlowUtils.combine4(
                    scopedFlow,
                    FlowSource(ReportTask(receiver, null, 1)),
                    receiver.selection,
                    receiver.settings.changes,
                    FourWayTransform(receiver, query, null, 1),
                )

                FlowUtils.emitAll(collector, chain)
            }
        }
    }
}
