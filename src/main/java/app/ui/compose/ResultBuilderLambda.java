/*
 * A four-argument suspend lambda that combines a pair of AnnualDashboard values, a Sources value
 * and an Extras value into one YearBundle tagged with startId and endId. e creates a fresh
 * instance bound to the given completion, copies the three inputs into it, and runs invokeSuspend
 * straight away. invokeSuspend never returns the suspended marker; it builds and returns the
 * bundle directly.
 */
package app.ui.compose;

import java.util.List;
import java.util.Set;

import app.finance.AnnualDashboard;
import app.finance.Catalog;
import app.util.ResultUtils;
import og.Unit;
import coroutine.context.Continuation;
import tg.CoroutineSingletons;
import ug.SuspendLambda;

public final class ResultBuilderLambda extends SuspendLambda implements ch.g_2 {
    public og.j_2 plan;
    public Sources stateA;
    public Extras stateB;
    public final int startId;
    public final int endId;

    public ResultBuilderLambda(int startId, int endId, Continuation completion) {
        // The arity of 4 counts the three inputs plus the continuation.
        super(4, completion);
        this.startId = startId;
        this.endId = endId;
    }

    @Override
    public final Object e(Object planArg, Object stateAArg, Object stateBArg, Object completionArg) {
        og.j_2 plan = (og.j_2)planArg;
        Sources stateA = (Sources)stateAArg;
        Extras stateB = (Extras)stateBArg;
        Continuation completion = (Continuation)completionArg;
        // Because each call gets its own instance, the plan, stateA and stateB fields set for one
        // invocation are not shared with another.
        ResultBuilderLambda lambda = new ResultBuilderLambda(this.startId, this.endId, completion);
        lambda.plan = plan;
        lambda.stateA = stateA;
        lambda.stateB = stateB;
        return lambda.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        og.j_2 plan = this.plan;
        Sources stateA = this.stateA;
        Extras stateB = this.stateB;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result is thrown here before any input is read.
        ResultUtils.throwOnFailure(result);
        // The pair's first component becomes the first dashboard and its second component the
        // second dashboard. A value of another type fails with ClassCastException.
        AnnualDashboard dashboardA = (AnnualDashboard)plan.a;
        AnnualDashboard dashboardB = (AnnualDashboard)plan.b;
        List accounts = stateB.accounts;
        Long declared = stateB.declared;
        Catalog catalog = stateB.catalog;
        List goals = stateB.goals;
        Set reviewed = stateB.reviewed;
        Long dreamAccountId = stateB.dreamAccountId;
        int startId = this.startId;
        int endId = this.endId;
        return new YearBundle(startId, endId, dashboardA, dashboardB, stateA, accounts, declared, catalog, goals, reviewed, dreamAccountId);
    }
}
