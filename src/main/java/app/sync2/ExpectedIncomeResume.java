/*
 * Resumable frame for FinanceStore.addCommitment, keeping a NewCommitment, a boxed Long timestamp
 * that may be null, and a primitive long amount.
 */
package app.sync2;

import app.model.NewCommitment;

public final class ExpectedIncomeResume extends ug.c_2 {

    public Object result;
    public int label;
    public NewCommitment income;
    public Long timestamp;
    public long amount;

    public final FinanceStore store;

    public ExpectedIncomeResume(FinanceStore store, ug.c_2 continuation) {
        super(continuation);
        this.store = store;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Each resume calls addCommitment again with this frame.
        return this.store.addCommitment(null, this);
    }
}
