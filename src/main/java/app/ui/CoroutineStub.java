/*
 * Suspend lambda of three arguments with four variants, 0 to 3, which differ only in the types
 * they cast their first two arguments to. invoke builds a fresh instance of the same variant bound
 * to the supplied continuation and runs its body at once. The body passes the incoming result to
 * ResultUtils.throwOnFailure and returns Unit. No branch returns COROUTINE_SUSPENDED, so a call
 * never suspends and the caller gets Unit back directly.
 */
package app.ui;

import app.util.ResultUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

public final class CoroutineStub extends SuspendLambda implements Function3 {
    public final int variant;

    /**
     * Every instance this class builds for itself passes an arity of 3 to SuspendLambda, matching
     * the receiver, value and continuation of invoke.
     */
    public CoroutineStub(int arity, int variant, Continuation continuation) {
        super(arity, continuation);
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object receiver, Object value, Object continuationArg) {
        switch (this.variant) {
            case 0:
                qh.k_2 collector = (qh.k_2) receiver;
                Throwable error = (Throwable) value;
                Continuation continuation = (Continuation) continuationArg;
                // Each call gets a new object bound to the caller's continuation, so the
                // continuation held by this instance is not replaced and the stub can be invoked
                // again.
                CoroutineStub coroutineStub = new CoroutineStub(3, 0, continuation);
                Unit unit = Unit.INSTANCE;
                coroutineStub.invokeSuspend(unit);
                return unit;
            case 1:
                nh.b0_2 scope = (nh.b0_2) receiver;
                // The value must be a g1.c_2, whose long field a is read here. Any other type
                // throws ClassCastException before the body runs.
                long offset = ((g1.c_2) value).a;
                Continuation continuation2 = (Continuation) continuationArg;
                CoroutineStub coroutineStub2 = new CoroutineStub(3, 1, continuation2);
                Unit unit2 = Unit.INSTANCE;
                coroutineStub2.invokeSuspend(unit2);
                return unit2;
            case 2:
                nh.b0_2 scope2 = (nh.b0_2) receiver;
                ((Number) value).floatValue();
                Continuation continuation3 = (Continuation) continuationArg;
                CoroutineStub coroutineStub3 = new CoroutineStub(3, 2, continuation3);
                Unit unit3 = Unit.INSTANCE;
                coroutineStub3.invokeSuspend(unit3);
                return unit3;
            default:
                u.r0_2 pressScope = (u.r0_2) receiver;
                long offset2 = ((g1.c_2) value).a;
                Continuation continuation4 = (Continuation) continuationArg;
                CoroutineStub coroutineStub4 = new CoroutineStub(3, 3, continuation4);
                Unit unit4 = Unit.INSTANCE;
                coroutineStub4.invokeSuspend(unit4);
                return unit4;
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (this.variant) {
            case 0:
                // The suspended marker is read but never returned. In all four branches the result
                // goes to ResultUtils.throwOnFailure, and then Unit is returned.
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultUtils.throwOnFailure(result);
                return Unit.INSTANCE;
            case 1:
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultUtils.throwOnFailure(result);
                return Unit.INSTANCE;
            case 2:
                CoroutineSingletons coroutineSingletons3 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultUtils.throwOnFailure(result);
                return Unit.INSTANCE;
            default:
                CoroutineSingletons coroutineSingletons4 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultUtils.throwOnFailure(result);
                return Unit.INSTANCE;
        }
    }
}
