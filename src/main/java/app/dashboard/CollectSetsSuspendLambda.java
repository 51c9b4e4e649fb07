/*
 * Packs two sets and the result of an Access check into one Triple as a single coroutine step. a
 * builds a new instance per call, so the fields of one call never carry into another, and it runs
 * the body at once. The body always returns the Triple and never the suspension marker.
 */
package app.dashboard;

import java.io.Serializable;
import java.util.Set;

import app.finance.Access;
import kotlin.Triple;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

/** Suspend lambda that packs two sets and the access state into a {@link Triple}. */
public final class CollectSetsSuspendLambda extends SuspendLambda implements ch.h_2 {
    public Set left;
    public Set right;
    public Access source;

    @Override
    public final Object a(Object left, Object right, Object source, Object collector, Serializable continuation) {
        // The arity passed is 5, one for each parameter of a, and the caller's continuation is
        // handed to the new instance.
        CollectSetsSuspendLambda operation = new CollectSetsSuspendLambda(5, (Continuation) continuation);
        operation.left = (Set) left;
        operation.right = (Set) right;
        operation.source = (Access) source;
        return operation.invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Set left = this.left;
        Set right = this.right;
        Access source = this.source;
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        h8.n1_2.b(result);
        // hasAccess is read when the Triple is built, so the third element is a boolean snapshot
        // rather than a live view of source.
        return new Triple(left, right, source.hasAccess());
    }

    public CollectSetsSuspendLambda(int arity, Continuation continuation) {
        super(arity, continuation);
    }
}
