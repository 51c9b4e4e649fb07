/*
 * Packs four suspend lambdas into one class, picked by mode. invoke calls create to copy the
 * captured fields into a fresh instance, then runs invokeSuspend on it with a successful Unit
 * result. Modes 0, 2 and 3 are resumable state machines that reuse timeoutMillis as their step,
 * advancing it before each suspending call so a resume continues at the right branch. Mode 1
 * writes three preference keys and never suspends. task carries the one numeric input of every
 * mode.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.dashboard

import androidx.compose.ui.input.pointer.PointerEventTimeoutCancellationException
import app.core.jb
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import settings.SettingsRepository

// Four coroutine bodies: 0 updates a stored entry, 1 writes threshold preferences,
// 2 animates to an offset, 3 cancels a pointer wait after a timeout.
class TimeoutCoroutine : SuspendLambda, Function2<Any?, Any?, Any?> {
    /**
     * Set by the constructor used: the first gives 1, the second gives 3 and the third takes 0 or
     * 2 from its argument; create copies it into each new instance.
     */
    val mode: Int
    /**
     * Holds the percentage in mode 1. In modes 0, 2 and 3, create does not copy it, so it starts
     * at 0 on each new instance and serves as the resume step.
     */
    var timeoutMillis: Int = 0
    /**
     * Serves as the first argument to store.updateStatus in mode 0, the threshold amount in mode
     * 1, the value wrapped by g1.c_2 in mode 2 and the exception's timeout in mode 3.
     */
    val task: Long
    var target: Any? = null

    constructor(timeoutMillis: Int, task: Long, completion: Continuation<Any?>?) : super(2, completion) {
        mode = 1
        this.timeoutMillis = timeoutMillis
        this.task = task
    }

    constructor(task: Long, target: t1.w_2, completion: Continuation<Any?>?) : super(2, completion) {
        mode = 3
        this.task = task
        this.target = target
    }

    constructor(target: Any?, task: Long, completion: Continuation<Any?>?, mode: Int) : super(2, completion) {
        this.mode = mode
        this.target = target
        this.task = task
    }

    /**
     * Mode 1 takes value as its target, so the invoke argument must be the b4.b_2 holder; the
     * other modes reuse this instance's target.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val continuation = completion as Continuation<Any?>
        return when (mode) {
            0 -> TimeoutCoroutine(target as FinanceViewModel, task, continuation, 0)
            1 -> {
                val coroutine = TimeoutCoroutine(timeoutMillis, task, continuation)
                coroutine.target = value
                coroutine
            }
            2 -> TimeoutCoroutine(target as r.c_2<*, *>, task, continuation, 2)
            else -> {
                val pointerScope = target as t1.w_2
                TimeoutCoroutine(task, pointerScope, continuation)
            }
        } as Continuation<Unit>
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (mode) {
            0 -> return (create(p1, p2 as Continuation<*>) as TimeoutCoroutine).invokeSuspend(Result.success(Unit))
            // Mode 1 returns Unit whatever invokeSuspend yields, since that body never suspends.
            1 -> {
                val coroutine = create(p1, p2 as Continuation<*>) as TimeoutCoroutine
                coroutine.invokeSuspend(Result.success(Unit))
                return Unit
            }
            2 -> return (create(p1, p2 as Continuation<*>) as TimeoutCoroutine).invokeSuspend(Result.success(Unit))
            else -> return (create(p1, p2 as Continuation<*>) as TimeoutCoroutine).invokeSuspend(Result.success(Unit))
        }
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        var outcome: Any? = Unit
        val task = this.task
        when (mode) {
            0 -> {
                val suspended = COROUTINE_SUSPENDED
                when (timeoutMillis) {
                    0 -> {
                        result.getOrThrow()
                        val store = (target as FinanceViewModel).store
                        // A resume at step 1 only rethrows a failure carried by result; any step
                        // above 1 throws.
                        timeoutMillis = 1
                        if (store.updateStatus(task, false, this) === suspended) {
                            outcome = suspended
                        }
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return outcome
            }
            1 -> {
                val prefs = target as b4.b_2
                result.getOrThrow()
                prefs.e(SettingsRepository.thresholdPercentKey, jb.d(timeoutMillis, 5, 80))
                // A negative task is stored as 0, and the percentage is passed through jb.d with 5
                // and 80 before it is written.
                prefs.e(SettingsRepository.thresholdAmountKey, if (task < 0L) 0L else task)
                prefs.e(SettingsRepository.thresholdEnabledKey, true)
                return outcome
            }
            2 -> {
                val suspended = COROUTINE_SUSPENDED
                when (timeoutMillis) {
                    0 -> {
                        result.getOrThrow()
                        val animatable = target as r.c_2<*, *>
                        val offset = g1.c_2(task)
                        val spec = g0.a0_2.d
                        timeoutMillis = 1
                        if (r.c_2.c(animatable, offset, spec, null, this, 12) === suspended) {
                            outcome = suspended
                        }
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return outcome
            }
            else -> {
                val suspended = COROUTINE_SUSPENDED
                when (timeoutMillis) {
                    0 -> {
                        result.getOrThrow()
                        timeoutMillis = 1
                        // Two calls are made, first with task - 1 and then with 1 (task 500 gives
                        // 499 and 1). The step is set to 1 and then to 2 before each call, so a
                        // resume skips the call that already ran.
                        if (nh.d0_2.i(task - 1L, this) === suspended) {
                            return suspended
                        }
                        timeoutMillis = 2
                        if (nh.d0_2.i(1L, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> {
                        result.getOrThrow()
                        timeoutMillis = 2
                        if (nh.d0_2.i(1L, this) === suspended) {
                            return suspended
                        }
                    }
                    2 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                val continuation = (target as t1.w_2).c
                // If target's c continuation is null, nothing is resumed; otherwise it fails with
                // a PointerEventTimeoutCancellationException carrying task.
                continuation?.resumeWith(Result.failure(PointerEventTimeoutCancellationException(task)))
                return outcome
            }
        }
    }
}
