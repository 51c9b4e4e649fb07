/*
 * Wraps a call to afterSave with four fixed arguments as a zero-argument function, so it can be
 * passed anywhere a Function0<Unit> is expected. As a function reference it reports the name
 * afterSave and arity 0, and each invoke repeats the same call.
 */
package app.entry

import android.view.View
import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.internal.l_2

class AfterSaveAction(
    val viewModel: EntryViewModel,
    val view: View,
    val state: MutableState<*>,
    val onDone: Function0<Unit>,
    val kind: Int
) : FunctionReferenceImpl(
    0,
    l_2::class.java,
    "afterSave",
    "EntryAssistantSheet\$afterSave(Lcom/example/gestionfinancesperso/presentation/entry/EntryViewModel;Landroid/view/View;Landroidx/compose/runtime/MutableState;Lkotlin/jvm/functions/Function0;)V",
    0
), Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 -> afterSave(viewModel, view, state, onDone)
            1 -> afterSave(viewModel, view, state, onDone)
            else -> afterSave(viewModel, view, state, onDone)
        }
    }
}
