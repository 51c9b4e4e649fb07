/*
 * Casts receiver and argument to the types each kind expects, so a mismatched pair fails with
 * ClassCastException when run. Kind 0 saves a stream token into a DocumentStore's queue metadata.
 * Kind 1 applies view changes to the store's key references and target snapshot versions. Kinds 2
 * to 5 notify state listeners, deliver a pending event, clear a flag, or run a task and then
 * advance a serial queue. Every other kind, negatives included, completes or cancels a result
 * future for a foreground runner.
 */
package app.tasks3

import app.core.Preconditions
import collection.OrderedSet
import com.google.protobuf.l_2
import events.EventDispatcher
import events.PendingEvent
import execution.SerialQueue
import futures.Cancellation
import futures.ResultFuture
import listener.StateListener
import model.DocumentKey
import settings.FlagStore
import tracker.StateTracker
import work.ForegroundRunner

// Runs one of several small deferred actions, selected by kind.
class TaskRunnable(val kind: Int, val receiver: Any?, val argument: Any?) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val store = receiver as DocumentStore
                val token = argument as l_2
                val queue = store.queue
                // The token is set first so that saveMetadata persists it.
                queue.streamToken = token
                queue.saveMetadata()
            }
            1 -> {
                val store = receiver as DocumentStore
                val changes = argument as ArrayList<*>
                val targets = store.targets
                val references = store.references
                for (item in changes) {
                    val change = item as ViewChange
                    val targetId = change.targetId
                    for (key in change.added) {
                        val reference = KeyReference(key as DocumentKey, targetId)
                        // Each insert's result is stored back, keeping the by-key and by-target
                        // indexes in step.
                        references.byKey = (references.byKey as OrderedSet).insert(reference)
                        references.byTarget = (references.byTarget as OrderedSet).insert(reference)
                    }
                    val removed = change.removed
                    // Removed keys go to the persistence reference handler first, then are dropped
                    // from both indexes.
                    for (key in removed) {
                        store.persistence.referenceHandler().removeReference(key as DocumentKey)
                    }
                    for (key in removed) {
                        val reference = KeyReference(key as DocumentKey, targetId)
                        references.byKey = (references.byKey as OrderedSet).remove(reference)
                        references.byTarget = (references.byTarget as OrderedSet).remove(reference)
                    }
                    // Only changes not served from cache update the target; an unknown targetId
                    // fails the precondition.
                    if (!change.fromCache) {
                        val target = targets.get(targetId) as TargetInfo?
                        Preconditions.check(
                            target != null,
                            "Can't set limbo-free snapshot version for unknown target: %s",
                            targetId,
                        )
                        val version = target!!.snapshotVersion
                        // Copies the target unchanged except that its own snapshot version fills
                        // both version slots.
                        val updated = TargetInfo(
                            target.target,
                            target.targetId,
                            target.sequenceNumber,
                            target.purpose,
                            version,
                            version,
                            target.resumeToken,
                            target.expectedCount,
                        )
                        // The in-memory map is always updated, but the target store is written
                        // only when needsPersisting reports a difference.
                        targets.put(targetId, updated)
                        if (DocumentStore.needsPersisting(target, updated, null)) {
                            store.targetStore.updateTarget(updated)
                        }
                    }
                }
            }
            2 -> {
                val listeners = receiver as List<*>
                val tracker = argument as StateTracker
                // tracker.state is read again for each listener.
                for (listener in listeners) {
                    (listener as StateListener).onStateChanged(tracker.state)
                }
            }
            3 -> {
                val dispatcher = receiver as EventDispatcher
                val event = argument as PendingEvent
                dispatcher.deliver(event.name, event.data)
            }
            4 -> {
                (receiver as FlagStore).setFlag(argument as String, false)
            }
            5 -> {
                val runnable = receiver as Runnable
                val queue = argument as SerialQueue
                // The finally block schedules the next queued task even when the runnable throws;
                // the exception still propagates.
                try {
                    runnable.run()
                } finally {
                    queue.scheduleNext()
                }
            }
            else -> {
                val runner = receiver as ForegroundRunner
                val future = argument as ResultFuture
                // If the runner's future already holds a Cancellation, the result future is
                // cancelled with interruption; otherwise it follows the source's request.
                if (runner.future.value !is Cancellation) {
                    future.setFuture(runner.source.request())
                } else {
                    future.cancel(true)
                }
            }
        }
    }
}
