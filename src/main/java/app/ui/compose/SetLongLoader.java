/*
 * A five-argument suspend function combining a list, two sets and a Long. invoke builds a fresh
 * instance on the caller's continuation that holds only the second set and the Long. invokeSuspend
 * then runs at once, checks the result with throwOnFailure and returns them as a Pair without
 * suspending. The Pair's (Set, Long) shape is what CaseContinuation variant 0 splits into its
 * Extras.
 */
package app.ui.compose;

import app.util.ResultUtils;
import java.util.List;
import java.util.Set;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function5;

/** Pairs the third combined value (a set) with the fourth (a long). */
public final class SetLongLoader extends SuspendLambda
        implements Function5 {

    public Set set;
    public Long value;

    @Override
    public final Object invoke(Object p0, Object p1, Object p2, Object p3, Object p4) {
        List list = (List) p0; Set firstSet = (Set) p1; Set secondSet = (Set) p2;
        Long number = (Long) p3; Continuation continuation = (Continuation) p4;
        SetLongLoader loader = new SetLongLoader(5, continuation);
        loader.set = (Set) secondSet;
        loader.value = number;
        return loader.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Set set = this.set;
        Long value = this.value;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultUtils.throwOnFailure(result);
        return new Pair(set, value);
    }

    /**
     * i is passed as the arity; invoke always uses 5, matching Function5.
     */
    public SetLongLoader(int i, Continuation continuation) {
        super(i, continuation);
    }
}
