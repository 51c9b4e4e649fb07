/*
 * Keeps the state of BudgetForecaster.buildForecast while it is suspended, including the plan,
 * config, context, a pending value, the entries being processed, a starting amount in minor units
 * and a loop index. On resume, invokeSuspend stores the value and sets the resume bit in
 * suspendFlags. It then calls buildForecast again with this frame.
 */
package app.budget3;

import java.util.Collection;

import app.finance.Currency2;
import app.finance.RistourneSavings;
import app.finance.ZoneSeasonality;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReplanContinuation extends ContinuationImpl {
    public int suspendFlags;
    public Currency2 plan;
    public ZoneSeasonality config;
    public RistourneSavings context;
    public Object pending;
    public Collection entries;
    public long startMinor;
    public int index;
    public Object result;
    public final BudgetForecaster owner;

    public ReplanContinuation(BudgetForecaster budgetForecaster, ContinuationImpl continuation) {
        super(continuation);
        this.owner = budgetForecaster;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // the sign bit marks this frame as resumed
        this.suspendFlags |= Integer.MIN_VALUE;
        return this.owner.buildForecast(null, null, 0L, null, this);
    }
}
