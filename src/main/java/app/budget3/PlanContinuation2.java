/*
 * Keeps the state of InstallmentPlanner.plan between suspensions in its public fields: goal,
 * currency, amounts, rule, financing capacity and intermediate values. invokeSuspend records the
 * resumed result and calls plan again, passing this object.
 */
package app.budget3;

import app.finance.Currency2;
import app.finance.FinancingCapacity;
import app.finance.LifeGoal;

/** Synthetic state holder for {@code InstallmentPlanner.plan}. */
public final class PlanContinuation2 extends ug.c_2 {

    /** Declaring instance captured for the synthetic continuation state. */
    public final InstallmentPlanner owner;

    public Object result;
    public int label;
    public LifeGoal goal;
    public Currency2 cw;
    public long amountMinor;
    public long startMinor;
    public long endMinor;
    public Object data;
    public Integer category;
    public InstallmentRule rule;
    public FinancingCapacity plan;
    public Long value;

    public PlanContinuation2(InstallmentPlanner owner, ug.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object r) {
        this.result = r;
        // Setting the sign bit keeps the lower 31 bits, so label 2 becomes 0x80000002.
        this.label |= Integer.MIN_VALUE;
        return owner.plan(null, null, 0L, this);
    }
}
