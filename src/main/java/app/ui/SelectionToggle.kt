package app.ui

import androidx.compose.runtime.MutableState
import app.finance.EvdaliaMember

/**
 * Click handler for a member: kind 0 toggles [selected] or hands the member to [other];
 * any other kind stores the member id in [selected] and clears [other].
 */
internal class SelectionToggle(
    private val member: EvdaliaMember,
    private val selected: MutableState<Any?>,
    private val other: MutableState<Any?>,
    private val kind: Int
) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 -> {
                // For kind 0, selected must hold a EvdaliaMember or null, or the cast throws. A
                // click on a second member leaves selected unchanged.
                if (selected.value as EvdaliaMember? == null) {
                    selected.value = member
                } else if ((selected.value as EvdaliaMember?)?.id == member.id) {
                    selected.value = null
                } else {
                    other.value = member
                }
            }
            else -> {
                selected.value = member.id
                other.value = ""
            }
        }
    }
}
