/*
 * Implements one FlowCollector whose emit dispatches on variant to five behaviours. These are
 * starting or ending text input as an enabled flag changes, syncing a group's stored members with
 * a remote snapshot, restarting a transform for each new value, folding interaction events into a
 * highlight node's flags, and turning table version arrays into sets of changed table names. The
 * four slots are untyped and cast per variant. Mutable Ref holders carry counters, the last job or
 * the last versions between successive emit calls.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.render

import app.coroutine.ValueAdded
import app.coroutine.ValueChange
import app.coroutine.ValueEntered
import app.coroutine.ValueExited
import app.coroutine.ValueFocused
import app.coroutine.ValueRemoved
import app.coroutine.ValueSome
import app.coroutine.ValueUnfocused
import app.flow.LatestTransformFlow
import app.indication.HighlightNode
import app.input.InputOptions
import app.input.InputService
import app.node.DrawNodes
import app.repository.MemberRepository
import app.selection.SelectionManager
import app.evdalia.RemoteSnapshot
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.ChildCancelledException
import kotlinx.coroutines.launch

// Several unrelated collectors share this class; the variant picks which one runs.
class MembershipSyncer(
    val owner: Any?,
    val key: Any?,
    val extra: Any?,
    val target: Any?,
    val variant: Int,
) : FlowCollector<Any?> {

    /**
     * Applies the snapshot first. For a snapshot that is not ownOnly, that result alone decides
     * notification. Otherwise stored members absent from the snapshot are deleted, and a change in
     * stored count also triggers a Unit emission to target.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun syncGroupMembers(remote: RemoteSnapshot) {
        val groupId = key as String
        val repository = owner as MemberRepository
        val changed: Boolean = repository.applySnapshot(groupId, remote, extra as String)
        val shouldNotify: Boolean
        if (!remote.ownOnly) {
            shouldNotify = changed
        } else {
            var memberIds: List<String> = remote.members.map { it.memberId }
            // The count is taken before the delete so it can be compared with the count
            // afterwards.
            val before: Int = repository.database.memberDao().getMembers(groupId).size
            if (memberIds.isEmpty()) {
                // Replaced by a one-element list so deleteMembersNotIn is never handed an empty
                // list.
                memberIds = listOf("")
            }

            // 清理群主已删除但在 member 中仍存在的字段
            repository.database.memberDao().deleteMembersNotIn(groupId, memberIds)
            shouldNotify = changed || repository.database.memberDao().getMembers(groupId).size != before
        }
        if (shouldNotify) {
            (target as FlowCollector<Unit>).emit(Unit)
        }
    }

    /**
     * The first call, with no stored versions, emits every table name. Later calls compare the new
     * and stored arrays at each table's id from target, e.g. ids [3, 5] with only index 3 changed
     * emit just the first name.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun collectChangedKeys(versions: IntArray) {
        val tableNames = extra as Array<String>
        val next = key as FlowCollector<Set<String>>
        val lastVersions = owner as Ref.ObjectRef<IntArray?>
        if (lastVersions.element == null) {
            next.emit(tableNames.toSet())
        } else {
            val tableIds = target as IntArray
            val diff = ArrayList<String>()
            for ((i, name) in tableNames.withIndex()) {
                val last = checkNotNull(lastVersions.element)
                val tableId = tableIds[i]
                if (last[tableId] != versions[tableId]) {
                    diff.add(name)
                }
            }

            // Nothing is emitted when no table changed, so after the first call downstream only
            // sees non-empty sets.
            if (diff.isNotEmpty()) {
                next.emit(diff.toSet())
            }
        }
        // Stored on every call, including the first, so the next call compares against this array.
        lastVersions.element = versions
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        when (variant) {
            0 -> {
                val enabled = value as Boolean
                val manager = extra as SelectionManager
                val inputState = owner as TextInputState
                // Input starts only when the flag is true and the state has focus; every other
                // combination ends it.
                if (enabled && inputState.hasFocus()) {
                    TextInputDelegate.startInput(key as InputService, inputState, manager.currentValue(), target as InputOptions, manager.mapping)
                } else {
                    TextInputDelegate.endInput(inputState)
                }
            }
            1 -> syncGroupMembers(value as RemoteSnapshot)
            2 -> {
                // Cancel the previous transform and wait for it before starting the next one.
                val previous = (owner as Ref.ObjectRef<Job?>).element
                if (previous != null) {
                    previous.cancel(ChildCancelledException())
                    previous.join()
                }
                // Set only after the previous job has joined, so the next emit cancels this new
                // job rather than one already finished.
                val jobRef = owner as Ref.ObjectRef<Job?>
                val scope = key as CoroutineScope
                jobRef.element = scope.launch(start = CoroutineStart.DEFAULT) {
                    (extra as LatestTransformFlow).transform(target as FlowCollector<Any?>, value)
                }
            }
            3 -> {
                val change = value as ValueChange
                val focusCount = extra as Ref.IntRef
                val enterCount = key as Ref.IntRef
                val pressCount = owner as Ref.IntRef
                // Each change moves one counter up or down, and a flag is on while its counter is
                // above zero, so two ValueSome then one ValueRemoved leave pressed true.
                when (change) {
                    is ValueSome -> pressCount.element++
                    is ValueAdded -> pressCount.element--
                    is ValueRemoved -> pressCount.element--
                    is ValueEntered -> enterCount.element++
                    is ValueExited -> enterCount.element--
                    is ValueFocused -> focusCount.element++
                    is ValueUnfocused -> focusCount.element--
                }
                val pressed = pressCount.element > 0
                val entered = enterCount.element > 0
                val focused = focusCount.element > 0
                val node = target as HighlightNode
                // A redraw is requested once, and only if at least one flag actually changed.
                var changed = false
                if (node.pressed != pressed) {
                    node.pressed = pressed
                    changed = true
                }
                if (node.entered != entered) {
                    node.entered = entered
                    changed = true
                }
                if (node.focused != focused) {
                    node.focused = focused
                    changed = true
                }
                if (changed) {
                    DrawNodes.redraw(node)
                }
            }
            else -> collectChangedKeys(value as IntArray)
        }
    }
}
