/*
 * Callback that writes its argument into valueState and then sets flagState to true. kind picks
 * the expected argument type: String for 0, Long for 1 to 3, and FinanceItem otherwise.
 */
package app.budget.ui

import app.finance.FinanceItem
import app.nav.MainScreen

/** Callback that stores its argument in [valueState] and raises [flagState]. */
class StateUpdater(
    val valueState: o0.u0_2,
    val flagState: o0.u0_2,
    val kind: Int,
) : Function1<Any?, Unit> {
    /**
     * The cast runs before any write. An argument of the wrong type, or null, throws and leaves
     * both states untouched.
     */
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val v = p1 as String
                valueState.setValue(v)
                flagState.setValue(true)
            }
            // For these kinds the flag is raised through MainScreen.setStateValue instead of a
            // direct setValue.
            1, 2, 3 -> {
                val v = p1 as Long
                valueState.setValue(v)
                MainScreen.setStateValue(flagState, true)
            }
            else -> {
                val v = p1 as FinanceItem
                valueState.setValue(v)
                flagState.setValue(true)
            }
        }
    }
}
