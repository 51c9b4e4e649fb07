/*
 * Resumable frame for FinanceStore.saveTransaction, holding category, note and title strings, a
 * boxed Long amountId that may be null, and a recurring flag.
 */
package app.sync2;

public final class TransactionSaveResume extends ug.c_2 {

    public Object result;
    public int label;
    public String category;
    public String note;
    public Long amountId;
    public boolean recurring;
    public String title;

    public final FinanceStore store;

    public TransactionSaveResume(FinanceStore store, ug.c_2 continuation) {
        super(continuation);
        this.store = store;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Calls saveTransaction again with this frame as its sixth argument.
        return this.store.saveTransaction(null, null, null, false, null, this);
    }
}
