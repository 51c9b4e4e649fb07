/*
 * Bundles seven callback bodies behind one function type. Two place a text field's content at a
 * scroll offset that follows the cursor, two run a bounded focus search, two place measured items
 * in rows, and one records which tracked states a derived value reads and at what depth. Each
 * constructor fills four untyped slots plus an integer. invoke then casts those slots to the types
 * its variant expects, so a slot holding the wrong type only fails, with ClassCastException, when
 * the callback runs.
 */
package app.render

import app.chips.RowSpacing
import app.collection.ObjectCountMap
import app.focus.FocusNode
import app.focus.FocusSearch
import app.geometry.Bounds
import app.gesture.Axis
import app.layout.Arrangements
import app.layout.RowItemData
import app.layout.RowPolicy
import app.measure.LayoutItem
import app.measure.MeasureEnv
import app.measure.PlaceScope
import app.measure.SearchScope
import app.snapshot.IntHolder
import app.state.TrackedState
import app.unit.Direction
import app.viewmodel.DerivedValue
import java.io.Serializable

// Several unrelated callbacks share this class; the variant picks which one runs.
class LayoutPlacementLambda : (Any?) -> Any? {
    /**
     * Selects the branch in invoke; every value outside 0 to 5 reaches the final row-alignment
     * placement branch.
     */
    val variant: Int
    val receiver: Any?
    val source: Any?
    val payload: Any?
    val intValue: Int

    /**
     * Stores the same slots as the next constructor, only in a different parameter order; neither
     * constructor checks that the variant matches the slot types.
     */
    constructor(intValue: Int, variant: Int, receiver: Any?, source: Any?, payload: Any?) {
        this.variant = variant
        this.receiver = receiver
        this.source = source
        this.payload = payload
        this.intValue = intValue
    }

    constructor(receiver: Any?, source: Any?, intValue: Int, payload: Serializable, variant: Int) {
        this.variant = variant
        this.receiver = receiver
        this.source = source
        this.intValue = intValue
        this.payload = payload
    }

    /**
     * Builds the flow-row placement (variant 4): rows holds one item list per row, rowOffsets the
     * y of the row at the same index, and intValue the total size handed to the arrangement.
     */
    constructor(rows: ArrayList<*>, measureScope: MeasureEnv, intValue: Int, rowOffsets: ArrayList<*>) {
        variant = 4
        RowSpacing.vertical
        source = rows
        receiver = measureScope
        this.intValue = intValue
        payload = rowOffsets
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        when (variant) {
            0 -> {
                // The cursor rectangle uses the RTL flag from the layout direction, the scroller
                // is updated with it, then the content is placed at the negated rounded offset,
                // e.g. an offset of 12.6 places it at x = -13.
                val placementScope = p1 as PlaceScope
                val placeable = payload as LayoutItem
                val measureScope = receiver as MeasureEnv
                val layout = source as HorizontalScrollLayout
                val cursorOffset = layout.cursorOffset
                val scroller = layout.scroller
                val mappedText = layout.mappedText
                val snapshot = layout.layoutProvider.invoke() as LayoutSnapshot?
                val cursorRect = TextInputDelegate.cursorRect(
                    measureScope,
                    cursorOffset,
                    mappedText,
                    snapshot?.result,
                    measureScope.layoutDirection == Direction.Rtl,
                    placeable.width,
                )
                // The update must come before scroller.offset is read below, otherwise placement
                // would use the offset from before this cursor position.
                scroller.update(Axis.Horizontal, cursorRect, intValue, placeable.width)
                PlaceScope.placeRelative(placementScope, placeable, Math.round(-scroller.offset.currentValue()), 0)
                return Unit
            }
            1 -> {
                val placementScope = p1 as PlaceScope
                val placeable = payload as LayoutItem
                val measureScope = receiver as MeasureEnv
                val layout = source as VerticalScrollLayout
                val cursorOffset = layout.cursorOffset
                val scroller = layout.scroller
                val mappedText = layout.mappedText
                // Unlike variant 0, the RTL flag is always false and the scroller is given the
                // placeable height, while the cursor rectangle is still computed from its width.
                val snapshot = layout.layoutProvider.invoke() as LayoutSnapshot?
                val cursorRect = TextInputDelegate.cursorRect(
                    measureScope,
                    cursorOffset,
                    mappedText,
                    snapshot?.result,
                    false,
                    placeable.width,
                )
                scroller.update(Axis.Vertical, cursorRect, intValue, placeable.height)
                PlaceScope.placeRelative(placementScope, placeable, 0, Math.round(-scroller.offset.currentValue()))
                return Unit
            }
            2 -> {
                val scope = p1 as SearchScope
                // Returns null rather than false when nothing was found and the scope reports more
                // content; a hit, or a miss with no more content, returns the Boolean.
                val found = FocusSearch.searchBetween(receiver as FocusNode, source as FocusNode, intValue, payload as FocusVisitor)
                return if (!found && scope.hasMoreContent()) null else found
            }
            3 -> {
                val scope = p1 as SearchScope
                // Same null-or-Boolean rule as variant 2, but the search is bounded by the given
                // Bounds instead of a second node.
                val found = FocusSearch.searchInRect(intValue, payload as FocusVisitor, receiver as FocusNode, source as Bounds)
                return if (!found && scope.hasMoreContent()) null else found
            }
            4 -> {
                val placementScope = p1 as PlaceScope
                val rows = source as ArrayList<*>
                val measureScope = receiver as MeasureEnv
                val spacing = RowSpacing.horizontal
                val rowOffsets = payload as ArrayList<*>
                // Rows are laid out independently: widths plus spacing give sizes, the start
                // arrangement turns them into x positions, and every item in the row takes that
                // row's offset as y.
                for (i in 0 until rows.size) {
                    val row = rows[i] as List<*>
                    val count = row.size
                    val sizes = IntArray(count)
                    for (j in 0 until count) {
                        // Spacing in pixels follows every item but the last, e.g. widths 40 and 60
                        // with 8 px spacing give sizes 48 and 60.
                        sizes[j] = (row[j] as LayoutItem).width + if (j < row.lastIndex) measureScope.toPx(spacing) else 0
                    }
                    val arrangement = Arrangements.start
                    val positions = IntArray(count) { 0 }
                    // arrange fills positions in place; the loop below reads it.
                    arrangement.arrange(measureScope, intValue, sizes, measureScope.layoutDirection, positions)
                    for (j in 0 until row.size) {
                        PlaceScope.place(placementScope, row[j] as LayoutItem, positions[j], (rowOffsets[i] as Number).toInt())
                    }
                }
                return Unit
            }
            5 -> {
                // The self-read check runs before any depth tracking, so a derived value that
                // reads itself throws instead of being recorded.
                if (p1 === receiver as DerivedValue) {
                    throw IllegalStateException("A derived state calculation cannot read itself")
                }
                if (p1 is TrackedState) {
                    val nesting = (source as IntHolder).value
                    val readDepths = payload as ObjectCountMap
                    // Depth is measured relative to intValue, e.g. nesting 5 with intValue 3 gives
                    // 2, and a state already stored at 4 is then kept at 2.
                    val depth = nesting - intValue
                    // A negative index means the state is new, and Int.MAX_VALUE lets the new
                    // depth win the min.
                    val index = readDepths.indexOf(p1)
                    // Keep the smallest nesting depth at which this state was read.
                    readDepths.put(Math.min(depth, if (index >= 0) readDepths.counts[index] else Int.MAX_VALUE), p1)
                }
                return Unit
            }
            else -> {
                val placementScope = p1 as PlaceScope
                val placeables = receiver as Array<LayoutItem?>
                val policy = source as RowPolicy
                val positions = payload as IntArray
                for ((i, placeable) in placeables.withIndex()) {
                    // Every slot must be filled; a null placeable throws here.
                    val item = placeable!!
                    val parentData = item.parentData() as? RowItemData
                    val alignment = parentData?.crossAlignment
                    val crossSize = intValue
                    // A RowItemData cross alignment on the item overrides the policy's vertical
                    // alignment; both receive the free space crossSize minus height, e.g. 100 - 40
                    // = 60.
                    val y = if (alignment != null) {
                        alignment.align(crossSize - item.height, Direction.Ltr)
                    } else {
                        policy.verticalAlignment.align(0, crossSize - item.height)
                    }
                    PlaceScope.place(placementScope, item, positions[i], y)
                }
                return Unit
            }
        }
    }
}
