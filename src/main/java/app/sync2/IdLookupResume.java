/*
 * Resumable frame for FinanceStore.lookupById, with a boxed Long id slot that may be null.
 */
package app.sync2;

public final class IdLookupResume extends ug.c_2 {

    public Object result;
    public int label;
    public Long id;

    public final FinanceStore store;

    public IdLookupResume(FinanceStore store, ug.c_2 continuation) {
        super(continuation);
        this.store = store;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Calls lookupById again with this frame and passes its return value back.
        return this.store.lookupById(0L, null, this);
    }
}
