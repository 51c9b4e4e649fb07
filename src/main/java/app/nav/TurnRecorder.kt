/*
 * Holds one of two callbacks behind a single four-argument invoke, chosen by which constructor was
 * used. The NavController constructor sets kind 0, which renders the forecast screen. The
 * ReminderViewModel constructor sets kind 1, which dispatches a SavePaymentAction. Both kinds
 * share the MutableState2: kind 0 passes it to a StateUpdater, and kind 1 sets it to null once
 * dispatch returns.
 */
package app.nav

import app.budget.ui.StateUpdater
import app.envelope.ForecastComposables
import app.finance.MemberContact
import app.finance.EvdaliaMember
import app.ui.ReminderViewModel
import app.ui.SavePaymentAction
import animation.ComposableScope
import collections.ListUtils
import fido.parcel.BackStackEntry
import fido.parcel.NavController
import functions.Function4Action
import runtime.MutableState2

class TurnRecorder : Function4Action<Any?, Any?, Any?, Any?, Any> {
    /**
     * Only the constructors set this, to 0 or 1, and invoke treats any value other than 0 as kind
     * 1.
     */
    @JvmField val kind: Int
    @JvmField val source: Any
    /**
     * Holds genero for kind 0 or the member for kind 1; invoke casts it back according to kind.
     */
    @JvmField val dependency: Any
    @JvmField val state: MutableState2

    constructor(viewModel: ReminderViewModel, member: EvdaliaMember, state: MutableState2) {
        kind = 1
        source = viewModel
        dependency = member
        this.state = state
    }

    /**
     * Takes state before genero, so swapping the two MutableState2 arguments at a call site still
     * compiles but swaps their roles.
     */
    constructor(navController: NavController, state: MutableState2, genero: MutableState2) {
        kind = 0
        source = navController
        dependency = genero
        this.state = state
    }

    override fun invoke(
        arg1: Any?,
        arg2: Any?,
        arg3: Any?,
        arg4: Any?,
    ): Any {
        when (kind) {
            0 -> run {
                val navController = source as NavController
                val owner = dependency as MutableState2
                val scope = arg1 as ComposableScope
                val entry = arg2 as BackStackEntry
                ForecastComposables.ForecastScreen(
                    goWizardCfd = RouteNavigator(navController, 12),
                    onForecastComputed = StateUpdater(state, owner, 3),
                )
            }

            else -> run {
                val viewModel = source as ReminderViewModel
                val member = dependency as EvdaliaMember
                val name = arg1 as String
                val amount = arg2 as Long
                // arg3 must be a List. ListUtils.selectItem picks from it, and the result may be
                // null, which is passed on as data.
                val it = ListUtils.selectItem(arg3 as List<*>) as Int?
                val attachment = arg4 as MemberContact
                viewModel.dispatch(SavePaymentAction(viewModel = viewModel, memberId = amount, template = member, data = it, attachment = attachment, null))
                // Cleared only after dispatch returns, so the action is always dispatched before
                // state changes.
                state.setValue(null)
            }
        }
        return Unit
    }
}
