/*
 * Runs one of several zero-argument callbacks, each bound to a receiver and chosen by `id`, so
 * that one class can serve as many bound member references. Most branches act on a loan or credits
 * view model: they update its state flow, recalculate, or launch a job in its `viewModelScope`.
 * One branch shuts down a `CreditsHelper`, and the last three branches check which thread is
 * running.
 */
package app.commitment

import android.os.Looper
import androidx.lifecycle.viewModelScope
import app.core.holder.CreditsHelper
import app.credit.BankRefreshJob
import app.credit.LoanViewModel
import app.credit.LoanViewModel2
import app.credit.ScanImportLambda
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Bound member references; [id] selects which member is invoked on the bound receiver. */
class CommitmentsAction(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val id: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), () -> Any? {

/**
 * Side-effect branches return Unit. Branches 10, 11 and else return a Boolean.
 */
override fun invoke(): Any? = when (id) {
    0  -> { (boundReceiver as CreditsViewModel).errorMessage.value = null; Unit }
    1  -> {
        val vm = boundReceiver as LoanViewModel
        // On success the schedule is replaced and both loading and error are cleared. On failure
        // only the error text is set, and the schedule is left unchanged.
        runCatching { vm.loadSchedule() }
            .onSuccess { list -> vm.state.update { it.copy(schedule = list, loading = false, error = null) } }
            .onFailure { e -> vm.state.update { it.copy(error = e.message) } }
        Unit
    }
    // Branches 2 and 3 launch the same import lambda with mode 0 or 1. Because it runs in
    // `viewModelScope`, it is cancelled when the view model is cleared.
    2  -> { val vm = boundReceiver as LoanViewModel; vm.viewModelScope.launch(block = ScanImportLambda(vm, null, 0)); Unit }
    3  -> { val vm = boundReceiver as LoanViewModel; vm.viewModelScope.launch(block = ScanImportLambda(vm, null, 1)); Unit }
    4  -> { (boundReceiver as LoanViewModel).state.update { it.copy(promptVisible = false, prompt = null) }; Unit }
    // The input is reset before `recalculate()` runs, so the recalculation sees the cleared value
    // and the auto flag.
    5  -> { val vm = boundReceiver as LoanViewModel2; vm.uiState.update { it.copy(paymentInput = "", paymentAuto = true) }; vm.recalculate(); Unit }
    6  -> { val vm = boundReceiver as LoanViewModel2; vm.uiState.update { it.copy(rateInput = "", rateAuto = true) }; vm.recalculate(); Unit }
    7  -> { (boundReceiver as LoanViewModel2).recalculate(); Unit }
    // The refresh starts only if diagnosis and currency are both present and no save is in
    // progress. The job receives this state snapshot `s`.
    8  -> { val vm = boundReceiver as LoanViewModel2; val s = vm.uiState.value; s.diagnosis?.let { d -> s.currency?.let { cur -> if (!s.saving) vm.viewModelScope.launch(block = BankRefreshJob(vm, s, d, cur, null)) } }; Unit }
    9  -> {
        val helper = boundReceiver as CreditsHelper
        // Coroutines are cancelled and invalidation tracking is stopped before any connection is
        // closed. If `openHelper` is null, only the pool is closed.
        helper.coroutineScope.cancel()
        helper.stopInvalidationTracking()
        val connections = helper.connectionManager
        connections.connectionPool.close()
        connections.openHelper?.close()
        Unit
    }
    // These checks and the else branch return true off the main thread or on the named worker
    // threads.
    10 -> { Thread.currentThread().name.contains("Firebase Background Thread #") }
    11 -> { Thread.currentThread().name.contains("Firebase Blocking Thread #") }
    else -> { !Looper.getMainLooper().isCurrentThread }
}
}
