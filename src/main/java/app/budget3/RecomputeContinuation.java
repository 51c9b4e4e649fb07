/*
 * Keeps the state of TypedHolder.buildBudgetSummary between suspensions: a set of seen keys, the
 * item collection, account, plan, seasonality data, a running total, and a loop index and count.
 * invokeSuspend stores the resumed result, flags label and re-enters buildBudgetSummary with this
 * object.
 */
package app.budget3;

import app.core.holder.TypedHolder;
import app.finance.Currency2;
import app.finance.DreamPlan;
import app.finance.SeasonalPeak;
import app.finance.SeasonalityProfile;
import java.util.Collection;
import java.util.List;
import java.util.Set;

/** Synthetic state holder for {@code TypedHolder.buildBudgetSummary}. */
public final class RecomputeContinuation extends ug.c_2 {

    /** Declaring instance captured for the synthetic continuation state. */
    public final TypedHolder owner;

    public Object result;
    public int label;
    public Set seenKeys;
    public Collection items;
    public Currency2 account;
    public DreamPlan plan;
    public SeasonalityProfile report;
    public long total;
    public SeasonalPeak rate;
    public List entries;
    public Double value;
    public int index;
    public int count;

    public RecomputeContinuation(TypedHolder owner, ug.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object r) {
        this.result = r;
        this.label |= Integer.MIN_VALUE;
        // Every argument except this object is passed as null or zero.
        return owner.buildBudgetSummary(0, null, null, null, null, null, 0, 0L, this);
    }
}
