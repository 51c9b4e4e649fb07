/*
 * Suspend lambda of arity four whose body does no work of its own: invokeSuspend hands the
 * incoming result to h8.n1_2.b and then returns Unit.a.
 */
package app.ui.compose;

import java.util.List;

import og.Unit;
import coroutine.context.Continuation;
import tg.CoroutineSingletons;

public final class SuspendStubLambda extends ug.i implements ch.g_2 {
    public SuspendStubLambda(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        h8.n1_2.b($result);
        return Unit.a;
    }

    @Override
    public final Object e(Object first, Object second, Object third, Object completion) {
        List p0 = (List) first;
        List p1 = (List) second;
        List p2 = (List) third;
        Continuation p3 = (Continuation) completion;
        SuspendStubLambda suspendStubLambda = new SuspendStubLambda(4, p3);
        Unit unit = Unit.a;
        suspendStubLambda.invokeSuspend(unit);
        return unit;
    }
}
