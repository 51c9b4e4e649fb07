/*
 * Resumable frame for FinanceStore.addCredit; budget is a NewCredit slot that the resumed call can
 * read or write.
 */
package app.sync2;

import app.model.NewCredit;

public final class BudgetSyncResume extends ug.c_2 {

    public Object result;
    public int label;
    public NewCredit budget;

    public final FinanceStore store;

    public BudgetSyncResume(FinanceStore store, ug.c_2 continuation) {
        super(continuation);
        this.store = store;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Each resume calls addCredit again with this frame as its continuation.
        return this.store.addCredit(null, this);
    }
}
