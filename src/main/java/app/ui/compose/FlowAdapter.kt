/*
 * Adapts a stored source into a cold Flow whose collect switches on kind: it wraps the collector
 * before collecting an upstream flow, emits the source itself, runs a builder block, or combines
 * an array of flows. Every collect call repeats this work from the start. The secondary
 * constructor fixes kind 4 for builder blocks.
 */
package app.ui.compose

import arrays.ArrayEmitter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combineTransform
import kotlinx.coroutines.flow.flow
import app.sync2.EntityMappingContinuation
import tracking.StatefulCollector

class FlowAdapter(
    private val source: Any?,
    private val kind: Int,
) : Flow<Any?> {

    constructor(block: suspend FlowCollector<Any?>.() -> Unit) : this(block, 4)

    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (kind) {
            0 -> (source as RetryingFlow).collect(Milestone(collector, 1))
            1 -> (source as Flow<Any?>).collect(EntityMappingContinuation(collector, 11))
            // Emits the single held value.
            2 -> collector.emit(source)
            3 -> {
                // A new holder is made on every collect, so separate collections do not share it.
                val holder = kotlin.jvm.internal.w_2()
                (source as Flow<Any?>).collect(StatefulCollector(7, holder, collector))
            }
            // Runs the held block as a flow builder.
            4 -> flow(source as suspend FlowCollector<Any?>.() -> Unit).collect(collector)
            5 -> {
                val flows = source as Array<Flow<Any?>>
                // combineTransform emits nothing until every flow in the array has produced a
                // value.
                combineTransform(*flows, transform = ArrayEmitter(3)).collect(collector)
            }
            else -> (source as Flow<Any?>).collect(EntityMappingContinuation(collector, 14))
        }
    }
}
