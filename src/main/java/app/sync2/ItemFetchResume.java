/*
 * Resumable frame for FinanceStore.addLifeGoal, with one NewLifeGoal slot named item that is kept
 * across suspensions.
 */
package app.sync2;

import app.model.NewLifeGoal;

public final class ItemFetchResume extends ug.c_2 {

    public Object result;
    public int label;
    public NewLifeGoal item;

    public final FinanceStore store;

    public ItemFetchResume(FinanceStore store, ug.c_2 continuation) {
        super(continuation);
        this.store = store;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit is set and the low bits are kept, so label 1 becomes -2147483647.
        this.label |= Integer.MIN_VALUE;
        return this.store.addLifeGoal(null, this);
    }
}
