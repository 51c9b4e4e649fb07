/*
 * Handles a tap offset for a text field. It first makes sure the field can take input: it requests
 * focus if the field has none, or, when the handle need not be kept, shows the keyboard. Then, if
 * updating is allowed, the tap either collapses the value's selection to a cursor at the mapped
 * position or, while a selection is shown, asks the selection manager to clear it at that point.
 */
package app.render

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TextFieldValue
import focus.FocusHandle
import platform.KeyboardControllerImpl
import selection.SelectionManager

class DragSelectionLambda(
    val state: EditorState,
    val dragHandler: FocusHandle,
    val keepHandle: Boolean,
    val shouldUpdate: Boolean,
    val reporter: SelectionManager,
    val layout: OffsetMapping
) : (Any?) -> Unit {
    override
fun invoke(p: Any?) {
        val value = p as Offset
        val s = state
        if (!s.hasFocus()) {
            dragHandler.requestFocus()
        } else if (!keepHandle) {
            val callback = s.keyboardController
            if (callback != null) {
                (callback as KeyboardControllerImpl).show()
            }
        }
        // hasFocus is read again here, so a focus request above that takes effect at once still
        // lets this tap update the selection.
        if (s.hasFocus() && shouldUpdate) {
            if (s.handleState() != SelectionPhase.Selection) {
                val layoutHelper = s.layoutResult()
                if (layoutHelper != null) {
                    val autocomplete = s.valueNode
                    val scrollFn = s.onValueChange
                    val dragAdjustedPos = layoutHelper.offsetForPosition(true, value)
                    // The layout gives an offset in the transformed text, and
                    // transformedToOriginal maps it back to an index in the stored value.
                    val mapped = layout.transformedToOriginal(dragAdjustedPos)
                    // Collapse the selection to a cursor at the tapped position
                    scrollFn.invoke((autocomplete.next as TextFieldValue).copy(selection = TextRange(mapped, mapped)))
                    // The cursor phase is set only when there is text, so an empty field keeps its
                    // current phase.
                    if (s.textDelegate.text.text.length > 0) {
                        s.handlePhase.value = SelectionPhase.Cursor
                    }
                }
            } else {
                reporter.clearSelectionAt(value)
            }
        }
    }
}
