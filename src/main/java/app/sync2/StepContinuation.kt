/*
 * Runs a two-stage suspendable block as a resumable state machine: invoke builds a fresh instance
 * bound to the given receiver, then invokeSuspend awaits owner.awaitStep and afterwards calls the
 * receiver's d with Unit. The label field records the stage across suspensions.
 */
package app.sync2

import app.util.ResultUtils

class StepContinuation(
    val step: Int,
    val owner: FinanceStore,
    completion: sg.c_2<Unit>?,
) : ug.i(2, completion),
    Function2<qh.k_2<Any?>, sg.c_2<Unit>, Any?> {
    /**
     * Kept in a field because invokeSuspend is re-entered after each suspension and reads the
     * receiver back from here.
     */
    var receiver: Any? = null
    var label = 0

    override fun create(receiver: Any?, completion: sg.c_2<Unit>): sg.c_2<Unit> {
        // Steps outside 0..20 are all created as step 21.
        val created = StepContinuation(if (step in 0..20) step else 21, owner, completion)
        created.receiver = receiver
        return created
    }

    override fun invoke(flow: qh.k_2<Any?>, completion: sg.c_2<Unit>): Any? =
        (create(flow, completion) as StepContinuation).invokeSuspend(Unit)

    // Label 0 waits for the owner, label 1 emits Unit to the collector, label 2 is done.
    override fun invokeSuspend(result: Any?): Any? {
        val collector = receiver as qh.k_2<Any?>?
        val suspended = tg.a_2.COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                ResultUtils.throwOnFailure(result)
                receiver = collector
                label = 1
                // On suspension, the resume call re-enters with label 1 and continues straight to
                // the call to d.
                if (owner.awaitStep(this) === suspended) {
                    return suspended
                }
            }

            1 -> ResultUtils.throwOnFailure(result)
            2 -> {
                ResultUtils.throwOnFailure(result)
                return Unit
            }

            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        receiver = null
        // Set before calling d, so a resume after that suspension returns Unit.
        label = 2
        if (collector!!.d(Unit, this) === suspended) {
            return suspended
        }
        return Unit
    }
}
