/*
 * Resumable frame for FinanceStore.fetchExpenseByName, with one name string slot.
 */
package app.sync2;

public final class ExpenseLookupResume extends ug.c_2 {

    public Object result;
    public int label;
    public String name;

    public final FinanceStore store;

    public ExpenseLookupResume(FinanceStore store, ug.c_2 continuation) {
        super(continuation);
        this.store = store;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Calls fetchExpenseByName again with this frame and returns its value unchanged.
        return this.store.fetchExpenseByName(null, this);
    }
}
