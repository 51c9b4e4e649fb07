/*
 * Re-runs the default text field handle composable with the same layout state and slot key,
 * passing the stored flags with the lowest bit forced on.
 */
package app.render

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import ui.LayoutState

class RecomposeLambda(
    val layoutState: LayoutState,
    val flags: Int,
    val changed: Int
) : (Composer, Int) -> Unit {
    override
fun invoke(composer: Composer, p2: Int) {
        val i = updateChangedFlags(flags or 1)
        val slotKey = changed
        TextFieldHandles.defaultHandle(layoutState, composer, i, slotKey)
    }
}
