/*
 * Keeps the state of BudgetSyncer.processDismissal between suspensions: the IncomeDue source, an
 * attempt counter, the start time, the elapsed milliseconds and a pending value. invokeSuspend
 * stores the resumed result, sets label's sign bit and calls processDismissal with this object.
 */
package app.budget3;

import app.finance.IncomeDue;

/** Synthetic state holder for {@code BudgetSyncer.processDismissal}. */
public final class SourceContinuation extends ug.c_2 {

    /** Declaring instance captured for the synthetic continuation state. */
    public final BudgetSyncer owner;

    public Object result;
    public int label;
    public IncomeDue source;
    public int attempt;
    public Long startMs;
    public Object value;
    public long elapsedMs;

    public SourceContinuation(BudgetSyncer owner, ug.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object r) {
        this.result = r;
        this.label |= Integer.MIN_VALUE;
        return owner.processDismissal(null, this);
    }
}
