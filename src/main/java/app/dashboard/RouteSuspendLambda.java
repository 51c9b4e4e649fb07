/*
 * Combines a MonthObligation, a DashboardMessage, a CatalogSyncPlan and a Boolean into one
 * Transient as a single coroutine step. a builds a fresh instance per call, copies the four values
 * in and runs invokeSuspend at once. invokeSuspend returns the Transient and never the suspension
 * marker.
 */
package app.dashboard;

import java.io.Serializable;

import app.finance.CatalogSyncPlan;
import app.finance.MonthObligation;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

/** Suspend lambda that combines four values into a {@link Transient}. */
public final class RouteSuspendLambda extends SuspendLambda implements ch.h_2 {
    public MonthObligation route;
    public DashboardMessage options;
    public CatalogSyncPlan context;
    public boolean flag;

    @Override
    public final Object a(Object route, Object options, Object context, Object flag, Serializable continuation) {
        RouteSuspendLambda operation = new RouteSuspendLambda(5, (Continuation) continuation);
        operation.route = (MonthObligation) route;
        operation.options = (DashboardMessage) options;
        operation.context = (CatalogSyncPlan) context;
        // The Boolean is unboxed on assignment, so a null flag throws NullPointerException and a
        // non-Boolean throws ClassCastException.
        operation.flag = (Boolean) flag;
        return operation.invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        MonthObligation route = this.route;
        DashboardMessage options = this.options;
        CatalogSyncPlan context = this.context;
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        h8.n1_2.b(result);
        // The Transient receives the values in the same order a received them, with flag last as a
        // primitive boolean.
        return new Transient(route, options, context, this.flag);
    }

    public RouteSuspendLambda(int arity, Continuation continuation) {
        super(arity, continuation);
    }
}
