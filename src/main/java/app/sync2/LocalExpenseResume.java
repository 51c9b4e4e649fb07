/*
 * Resumable frame for FinanceStore.addBudgetLine, holding a NewBudgetLine item and a LedgerScope
 * slot named account across suspensions.
 */
package app.sync2;

import app.model.NewBudgetLine;
import app.finance.LedgerScope;

public final class LocalExpenseResume extends ug.c_2 {

    public Object result;
    public int label;
    public NewBudgetLine item;
    public LedgerScope account;

    public final FinanceStore store;

    public LocalExpenseResume(FinanceStore store, ug.c_2 continuation) {
        super(continuation);
        this.store = store;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Calls addBudgetLine again with this frame and hands back its result.
        return this.store.addBudgetLine(null, this);
    }
}
