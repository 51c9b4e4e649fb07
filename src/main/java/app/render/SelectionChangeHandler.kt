/*
 * Runs when the text field is placed and stores the new layout coordinates in both the editor
 * state and its layout result. When enabled, it sets toolbar and handle visibility according to
 * the selection phase and syncs the input state. It then pushes the current text layout, a
 * coordinate transform, and the window and decoration bounds to the platform input session, but
 * only if the field is focused and its coordinates are attached.
 */
package app.render

import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TextFieldValue
import helpers.HandleBounds
import helpers.LayoutBounds
import platform.CoordinatesTransformLambda
import platform.WindowState
import platform.WindowStateImpl
import selection.SelectionManager

class SelectionChangeHandler(
    val state: EditorState,
    val enabled: Boolean,
    val windowInfo: WindowState,
    val mutator: SelectionManager,
    val editHandle: TextFieldValue,
    val offsetMapping: OffsetMapping
) : (Any?) -> Unit {
    override
fun invoke(p: Any?) {
        val value = p as LayoutCoordinates
        val s = state
        val ruleManager = s.selectionHint
        s.layoutCoordinates = value
        val dragHandler = s.layoutResult()
        if (dragHandler != null) {
            dragHandler.innerCoordinates = value
        }
        if (enabled) {
            val selPhase = s.handleState()
            val visual = editHandle
            val m = mutator
            if (selPhase == SelectionPhase.Selection) {
                // The toolbar is shown only when it was requested and the window has focus;
                // otherwise it is hidden each time the coordinates change.
                if (s.toolbarRequested.value as Boolean && (windowInfo as WindowStateImpl).isFocused()) {
                    m.showToolbar()
                } else {
                    m.hideToolbar()
                }
                val startVisible = HandleBounds.isVisible(m, true)
                s.startHandleVisible.value = startVisible
                val endVisible = HandleBounds.isVisible(m, false)
                s.endHandleVisible.value = endVisible
                // The hint is true when the selection is collapsed, that is, when its start equals
                // its end.
                ruleManager.value = visual.selection.collapsed
            } else if (s.handleState() == SelectionPhase.Cursor) {
                // In cursor phase only the start handle's visibility feeds the hint; other phases
                // leave it unchanged.
                ruleManager.value = HandleBounds.isVisible(m, true)
            }
            TextFieldHelper.syncInputState(s, visual, offsetMapping)
            val layoutHelper = s.layoutResult()
            if (layoutHelper != null) {
                val autocomplete = s.inputSession
                if (autocomplete != null && s.hasFocus()) {
                    val sourceText = layoutHelper.innerCoordinates
                    // Detached coordinates cannot give window positions, so the layout update is
                    // skipped until the field is attached.
                    if (sourceText != null && sourceText.isAttached) {
                        val c = layoutHelper.decorationCoordinates
                        if (c != null) {
                            val layoutResult = layoutHelper.layoutResult
                            val c1 = CoordinatesTransformLambda(sourceText, 6)
                            val d = LayoutBounds.inWindow(sourceText)
                            val d1 = sourceText.localBoundingBoxOf(c, false)
                            // Only the session that is still current may push layout updates
                            if (autocomplete.service.currentSession.get() == autocomplete) {
                                autocomplete.platformService.updateTextLayout(visual, offsetMapping, layoutResult, c1, d, d1)
                            }
                        }
                    }
                }
            }
        }
    }
}
