/*
 * Turns a four-argument call into a coroutine job for a view model, with the kind property
 * choosing the branch. Kind 0 builds a SaveEntryCoroutine for a ForecastViewModel receiver, and
 * any other kind builds a SuspendTask for a ContributionViewModel receiver. Each job is passed
 * with the receiver's viewModelScope to Coroutines.x. A mismatched argument type throws
 * ClassCastException before any job is built.
 */
package app.budget

import androidx.lifecycle.viewModelScope
import app.coroutines.Coroutines
import app.dispatch.SuspendTask
import app.envelope.SaveEntryCoroutine
import app.finance.EnvelopeKind
import app.functions.Function1
import app.functions.Function4Action
import app.ui.ContributionViewModel

/** Bound function reference that launches the matching coroutine on the receiver's view model scope. */
class ForecastLaunchAdapter(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val kind: Int,
) : kotlin.jvm.internal.k_2(arity, flags, owner, receiver, name, signature), Function4Action<Any?, Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? = when (kind) {
        0 -> {
            val title = p1 as String
            // Any Number is accepted and widened, so an Int 1250 becomes 1250L.
            val amountMinor = (p2 as Number).toLong()
            // This local shadows the kind property inside this branch.
            val kind = p3 as EnvelopeKind
            val groupId = p4 as Long?
            val vm = this.receiver as ForecastViewModel
            Coroutines.x(
                vm.viewModelScope,
                null,
                SaveEntryCoroutine(vm, title, groupId, amountMinor, kind, null),
                3,
            )
            Unit
        }
        else -> {
            val title = p1 as String
            val dateIso = p2 as String
            val groupId = p3 as Long?
            val block = p4 as Function1<*, *>
            val vm = this.receiver as ContributionViewModel
            Coroutines.x(
                vm.viewModelScope,
                null,
                SuspendTask(vm, groupId, block, title, dateIso, null, 5),
                3,
            )
            Unit
        }
    }
}
