/*
 * Routes one two-argument invoke to one of many unrelated behaviours, chosen by the integer id
 * fixed at construction, with target cast to whatever type that branch needs. The branches cover
 * composable content calls, a list saving check, continuation combining, sheet anchor computation,
 * forwarding of snapshot changes, alignment offsets and drawing. Instances hold no mutable state
 * of their own: each branch works from target, the two arguments and the objects they reach. A
 * wrong pairing of id, target or argument types fails at the first cast in that branch. The
 * constructor that takes only a Function2 always selects id 21.
 */
package app.coroutine

import android.graphics.RectF
import app.async.CancellableTask
import app.async.Launcher
import app.channel.EventChannel
import app.common.CollectionHelpers
import app.common.OffsetPacking
import app.common.ScreenComposables
import app.dispatch.DrawTask
import app.dispatch.HostView
import app.dispatch.OverlayView
import app.dispatch.OwnerView
import app.draw.ClipHelpers
import app.field.FieldState
import app.geometry.PackedOffset
import app.gesture.AnchorMap
import app.gesture.AnchorMapBuilder
import app.gesture.InteractionTracker
import app.graphics.DrawCanvas
import app.graphics.GraphicsUtils
import app.helpers.ComposeHelpers
import app.layer.DrawLayer
import app.layout.BoxLayout
import app.listops.ListOps
import app.material.AnchorBuilder
import app.material.LabelComposables
import app.material.LabelSpec
import app.material.PanelContent
import app.material.RippleFactory
import app.material.ShapeDefaults
import app.material.SheetController
import app.material.SheetLayout
import app.material.SheetPosition
import app.navigation.NavTarget
import app.node.DrawCoordinator
import app.node.NodeCallbacks
import app.node.NodeDefaults
import app.node.NodeOwners
import app.pointer.PointerChange
import app.runtime.Composer
import app.runtime.LoopState
import app.runtime.RecomposeLoop
import app.runtime.RuntimeUtils
import app.runtime.StateValue
import app.saving.SaverContext
import app.scroll.ScrollJob
import app.scroll.ScrollNode
import app.snapshot.StateObserver
import app.snapshot.TrackedState
import app.snapshotset.SetView
import app.style.StyleDefaults
import app.tasks.ObserverTask
import app.text.DragHandler
import app.text.FieldComposables
import app.textinput.RectPredicate
import app.tokens.IndicatorTokens
import app.transition.TransitionPhase
import app.transition.VisibilityHolder
import app.unit.Direction
import app.unit.PackedConstraints
import app.unit.PackedIntOffset
import app.unit.PackedSize
import app.widget.WidgetContent
import app.window.FloatingLayout
import app.window.FloatingWindow
import kotlin.coroutines.resume
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

// Two-argument callback whose behaviour is selected by [id].
class DispatchLambda(val target: Any?, val id: Int) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    /**
     * Wraps a two-argument function for the list saving check in branch 21, which invokes it and
     * validates what it returns.
     */
    constructor(
        target: Function2<Any?, Any?, Any?>,
    ) : this(
        target = target,
        id = 21,
    )

    constructor(target: Any?, variant: Int, id: Int) : this(target = target, id = id)

    /**
     * Each branch casts target and the arguments to the types it expects; branches that only
     * render or record return Unit.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = when (id) {
        21 ->
            run {
                val wrapper = p1 as SaverContext
                // The wrapped function gets the same context and second argument, and its result
                // must be a List or the cast fails.
                val replayed = (target as Function2<Any?, Any?, Any?>).invoke(wrapper, p2) as List<*>
                for (item in replayed) {
                    if (item != null) {
                        val registry = wrapper.registry
                        // Null items are skipped, and with no registry every item passes;
                        // otherwise the first item the registry cannot save aborts the whole call.
                        if (registry != null && !registry.canBeSaved(item))
                            throw IllegalArgumentException("item can't be saved")
                    }
                }
                // A copy is returned, so later changes to the function's list do not reach the
                // caller; an empty list gives null instead of an empty copy.
                if (replayed.isNotEmpty()) ArrayList(replayed) else null
            }
0 ->
            run {
                val acc = p1 as AskContinuation
                var element: AskContinuation = p2 as AccelerateContinuation
                val binder = target as Composer
                // A FunctionWrapper is only a factory: it is called with the default continuation,
                // the composer and 0, and the result is resolved against the composer before being
                // combined.
                if (element is FunctionWrapper) {
                    val fsmFn = element.function
                    element = ContinuationResolver.resolve(fsmFn(DefaultContinuation.instance, binder, 0), binder)
                }
                // Elements that are not wrappers are combined unchanged.
                acc.combine(element)
            }
1 ->
            run {
                val composer = p1 as Composer
                // Only the low two bits of p2 are tested: bits equal to 2 (binary 10) with a
                // composer that can skip skip the group, so p2 = 6 may skip while p2 = 0 or 3
                // always runs the content.
                if (((p2 as Number).toInt() and 3) == 2 && composer.isSkipping()) {
                    composer.skipGroup()
                } else {
                    (target as HostView).content(0, composer)
                }
                Unit
            }
2 ->
            run {
                (target as OverlayView).content(RuntimeUtils.updateChangedFlags(1), p1 as Composer)
                Unit
            }
3 ->
            run {
                FieldComposables.field(target as FieldState, p1 as Composer, RuntimeUtils.updateChangedFlags(1))
                Unit
            }
4 ->
            run {
                (target as DragHandler).onDrag((p2 as PackedOffset).packedValue)
                Unit
            }
5 ->
            run {
                val firstRect = p1 as RectF
                val secondRect = p2 as RectF
                val predicate = target as RectPredicate
                // Both rectangles are converted to bounds first so the test below compares like
                // with like.
                val first = GraphicsUtils.toBounds(firstRect)
                val second = GraphicsUtils.toBounds(secondRect)
                // Mode 0 accepts any overlap; every other mode needs the first rectangle's center
                // inside the second, so a small rectangle poking into a corner of the second
                // passes in mode 0 but fails otherwise.
                when (predicate.mode) {
                    0 -> first.overlaps(second)
                    else -> second.contains(first.center())
                }
            }
6 ->
            run {
                val composer = p1 as Composer
                if (((p2 as Number).toInt() and 3) == 2 && composer.isSkipping()) {
                    composer.skipGroup()
                } else {
                    LabelComposables.label((target as LabelSpec).content, StyleDefaults.standard, composer, 0)
                }
                Unit
            }
7 ->
            run {
                (target as PanelContent).content(RuntimeUtils.updateChangedFlags(1), p1 as Composer)
                Unit
            }
8 ->
            run {
                val size = (p1 as PackedSize).packedValue
                val constraints = (p2 as PackedConstraints).value
                // Hidden is the fallback when the current value keeps it or no better anchor
                // exists.
                var newTarget = SheetPosition.Hidden
                // Anchors come from the maximum height the constraints allow and the measured
                // size; the builder fills config, whose anchors also back the returned map.
                val height = PackedConstraints.maxHeight(constraints).toFloat()
                val sheet = target as SheetController
                val builder = AnchorBuilder(height, size, sheet)
                val config = AnchorMapBuilder()
                builder.invoke(config)
                val anchors = config.anchors
                val anchorMap = AnchorMap(anchors)
                // The new target depends on the ordinal of the drag state's current value; ordinal
                // 0 keeps Hidden.
                when (((sheet.dragState.currentValueState as StateValue).value as SheetPosition).ordinal) {
                    0 -> {}
                    // For ordinals 1 and 2, PartiallyExpanded wins when anchored, then Expanded;
                    // if neither key is present the target stays Hidden.
                    1, 2 -> {
                        if (anchors.containsKey(SheetPosition.PartiallyExpanded)) {
                            newTarget = SheetPosition.PartiallyExpanded
                        } else if (anchors.containsKey(SheetPosition.Expanded)) {
                            newTarget = SheetPosition.Expanded
                        }
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
                // The caller gets both the new anchors and the target to settle on.
                Pair(anchorMap, newTarget)
            }
9 ->
            run {
                val composer = p1 as Composer
                if (((p2 as Number).toInt() and 3) == 2 && composer.isSkipping()) {
                    composer.skipGroup()
                } else {
                    val modifier = androidx.compose.ui.layout.a_2.c(DefaultContinuation.instance, "indicatorRipple")
                    val indicatorSize = IndicatorTokens.size
                    BoxLayout.box(
                        androidx.compose.foundation.f_2.a(
                            ClipHelpers.clip(modifier, ShapeDefaults.shape(5, composer)),
                            target as InteractionTracker,
                            RippleFactory.create(false, 0.0f, composer, 0, 7)
                        ),
                        composer,
                        0
                    )
                }
                Unit
            }
10 ->
            run {
                (target as SheetLayout).content(RuntimeUtils.updateChangedFlags(7), p1 as Composer)
                Unit
            }
11 ->
            run {
                val changed = p1 as Set<*>
                val loop = target as RecomposeLoop
                var continuation: Any? = null
                // The loop state is read and pendingChanges is appended under stateLock together,
                // so no state change can slip in between the check and the append.
                synchronized(loop.stateLock) {
                    // Below Idle the changes are dropped and no continuation is taken.
                    if ((loop.stateFlow.value as LoopState) >= LoopState.Idle) {
                        val pending = loop.pendingChanges
                        if (changed is SetView) {
                            val backing = changed.backing
                            val elements = backing.elements
                            val metadata = backing.metadata
                            // The walk stops at the second-to-last metadata word; lastIndex is
                            // negative only when there are fewer than two words, and then the walk
                            // is skipped.
                            val lastIndex = metadata.size - 2
                            if (lastIndex >= 0) {
                                var index = 0
                                // Walks the occupied slots of each metadata group.
                                while (true) {
                                    var slot = metadata[index]
                                    if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                        // Earlier groups give 8 slots and the last one 7: at index
                                        // 3 with lastIndex 3, (0).inv() ushr 31 is 1, giving 7;
                                        // any earlier index makes the difference negative, the
                                        // shift 0 and the count 8.
                                        val count = 8 - ((index - lastIndex).inv() ushr 31)
                                        for (offset in 0 until count) {
                                            if ((slot and 0xffL) < 128L) {
                                                // Group index and slot offset map to elements as
                                                // index * 8 + offset, so group 2, offset 3 is
                                                // element 19.
                                                val element = elements[(index shl 3) + offset]
                                                // Elements that are not TrackedState are always
                                                // queued; tracked states only when isReadIn(1)
                                                // holds.
                                                if (element !is TrackedState || element.isReadIn(1)) {
                                                    pending.add(element)
                                                }
                                            }
                                            // Shifting by one byte brings the next slot's metadata
                                            // into the low 8 bits.
                                            slot = slot shr 8
                                        }
                                        // A group with fewer than 8 slots is the last one, so the
                                        // walk ends there.
                                        if (count != 8) break
                                    }
                                    // Ends after the last group even when its test above failed.
                                    if (index == lastIndex) break
                                    index++
                                }
                            }
                        } else {
                            // Other sets go through the same filter by plain iteration.
                            for (element in changed) {
                                if (element is TrackedState && !element.isReadIn(1)) continue
                                pending.add(element)
                            }
                        }
                        // The continuation is taken while the lock is still held, in the same step
                        // as queuing the changes.
                        continuation = loop.nextContinuation()
                    }
                }
                // Resuming after leaving the synchronized block keeps the resumed work from
                // running while stateLock is held.
                if (continuation != null) {
                    (continuation as CancellableTask).resume(Unit)
                }
                Unit
            }
12 ->
            run {
                // Unlike branch 11, nothing is collected: the whole set is posted at most once, as
                // soon as one element passes the isReadIn(4) filter.
                val changed = p1 as Set<*>
                if (changed is SetView) {
                    val backing = changed.backing
                    val elements = backing.elements
                    val metadata = backing.metadata
                    val lastIndex = metadata.size - 2
                    if (lastIndex >= 0) {
                        var index = 0
                        // Walks the occupied slots of each metadata group.
                        while (true) {
                            var slot = metadata[index]
                            if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                val count = 8 - ((index - lastIndex).inv() ushr 31)
                                for (offset in 0 until count) {
                                    if ((slot and 0xffL) < 128L) {
                                        val element = elements[(index shl 3) + offset]
                                        if (element !is TrackedState || element.isReadIn(4)) {
                                            (target as EventChannel).post(changed)
                                            // Returning here stops the walk, so the set is posted
                                            // only once.
                                            return@run Unit
                                        }
                                    }
                                    slot = slot shr 8
                                }
                                if (count != 8) break
                            }
                            if (index == lastIndex) break
                            index++
                        }
                    }
                    // A SetView with no element passing the filter posts nothing.
                    return@run Unit
                }
                val items = changed as Iterable<*>
                // Empty collections return before iterating; an empty iterable that is not a
                // collection reaches the loop and also posts nothing.
                if (items is Collection<*> && items.isEmpty()) {
                    return@run Unit
                }
                for (element in items) {
                    if (element is TrackedState && !element.isReadIn(4)) continue
                    (target as EventChannel).post(changed)
                    return@run Unit
                }
                Unit
            }
13 ->
            run {
                val current = p1 as TransitionPhase
                val next = p2 as TransitionPhase
                // True only when both phases are PostExit and the holder's transition is no longer
                // active; any other pair gives false.
                current == TransitionPhase.PostExit && next == TransitionPhase.PostExit &&
                    !(target as VisibilityHolder).transition.active
            }
14 ->
            run {
                (target as WidgetContent).content(RuntimeUtils.updateChangedFlags(1), p1 as Composer)
                Unit
            }
15 ->
            run {
                ScreenComposables.screen(target as NavTarget, p1 as Composer, RuntimeUtils.updateChangedFlags(1))
                Unit
            }
16 ->
            run {
                val change = p1 as PointerChange
                val delta = (p2 as Number).toFloat()
                // The pointer change is consumed before the delta is stored, and the delta
                // overwrites any earlier value in the ref.
                change.consume()
                (target as Ref.FloatRef).element = delta
                Unit
            }
17 ->
            run {
                val x = (p1 as Number).toFloat()
                val y = (p2 as Number).toFloat()
                val node = target as ScrollNode
                // The scroll by x and y is handed to a launched ScrollJob, and true is returned
                // whatever that job later does.
                Launcher.launch(node.coroutineScope(), null, ScrollJob(node, x, y, null), 3)
                true
            }
18 ->
            run {
                val size = (p1 as PackedSize).packedValue
                // Only the low 32 bits of the packed size feed the aligner, which sets y while x
                // stays 0; for a size packed as 100 high and 40 low, the aligner gets 40.
                PackedIntOffset(OffsetPacking.pack(0, (target as VerticalAligner).align(0, (size and 0xffffffffL).toInt())))
            }
19 ->
            run {
                val size = (p1 as PackedSize).packedValue
                // The whole packed size and the layout direction go to the aligner, with 0L as the
                // other packed argument.
                PackedIntOffset((target as BoxAligner).align(0L, size, p2 as Direction))
            }
20 ->
            run {
                val size = (p1 as PackedSize).packedValue
                // The high 32 bits of the packed size and the direction give x, and y stays 0;
                // with 100 high and 40 low, the aligner gets 100.
                PackedIntOffset(OffsetPacking.pack((target as HorizontalAligner).align(0, (size shr 32).toInt(), p2 as Direction), 0))
            }
22 ->
            run {
                val composer = p1 as Composer
                if (((p2 as Number).toInt() and 3) == 2 && composer.isSkipping()) {
                    composer.skipGroup()
                } else {
                    // Each list entry gets its own node: it is started, created when inserting or
                    // reused otherwise, keyed, filled by the content and then ended.
                    val contents = target as List<*>
                    for (index in 0 until contents.size) {
                        val content = contents[index] as Function2<Any?, Any?, Any?>
                        val keyHash = composer.compoundKeyHash
                        val factory = NodeDefaults.nodeFactory
                        composer.startNode()
                        if (composer.inserting) {
                            composer.createNode(factory)
                        } else {
                            composer.useNode()
                        }
                        val setKeyHash = NodeDefaults.setKeyHash
                        // The key hash is written when the node is new or its stored value
                        // differs, and left alone when it is unchanged.
                        if (composer.inserting || composer.storedValue() != keyHash) {
                            ComposeHelpers.updateKeyHash(keyHash, composer, keyHash, setKeyHash)
                        }
                        content.invoke(composer, 0)
                        // end(true) closes the node started for this entry before the next entry
                        // starts its own.
                        composer.end(true)
                    }
                }
                Unit
            }
23 ->
            run {
                (target as FloatingLayout).content(RuntimeUtils.updateChangedFlags(1), p1 as Composer)
                Unit
            }
24 ->
            run {
                (target as FloatingWindow).content(RuntimeUtils.updateChangedFlags(1), p1 as Composer)
                Unit
            }
25 ->
            run {
                val changed = p1 as Set<*>
                val observer = target as StateObserver
                val pending = observer.pendingChanges
                // Appends the changed set to pendingChanges without a lock: null becomes the set,
                // a set becomes a two-element list, and a list gains one entry, so A then B then C
                // gives [A, B, C].
                while (true) {
                    val old = pending.get()
                    val updated: Collection<*> = when {
                        old == null -> changed
                        old is Set<*> -> CollectionHelpers.listOfAll(arrayOf<Set<*>>(old, changed))
                        old is List<*> -> ListOps.plus(old, CollectionHelpers.listOfOne(changed))
                        else -> RuntimeUtils.throwError("Unexpected notification")
                    }
                    // A failed compareAndSet is retried with the same value only while pending
                    // still holds old; if another thread replaced it, the outer loop rebuilds the
                    // update from the new value.
                    do {
                        if (pending.compareAndSet(old, updated)) {
                            // The scheduler is called only when drainChanges reports true, and at
                            // most once per successful append.
                            if (StateObserver.drainChanges(observer)) {
                                (observer.scheduler as (Any?) -> Any?).invoke(ObserverTask(observer, 11))
                            }
                            return@run Unit
                        }
                    } while (pending.get() === old)
                }
            }
else -> {
            // Any id not listed above lands here.
            run {
                val canvas = p1 as DrawCanvas
                val layer = p2 as DrawLayer
                val coordinator = target as DrawCoordinator
                val node = coordinator.layoutNode
                // Detached nodes skip the draw entirely and record that in drawSkipped.
                if (node.isAttached()) {
                    val snapshotObserver = (NodeOwners.requireOwner(node) as OwnerView).snapshotObserver
                    val defaultPaint = DrawCoordinator.defaultPaint
                    // The DrawTask is not called directly but runs through the owner's
                    // snapshotObserver, with this coordinator and onDrawInvalidated.
                    snapshotObserver.observeReads(coordinator, NodeCallbacks.onDrawInvalidated, DrawTask(coordinator, canvas, layer, 8))
                    coordinator.drawSkipped = false
                } else {
                    coordinator.drawSkipped = true
                }
                Unit
            }
            }
    }
}
