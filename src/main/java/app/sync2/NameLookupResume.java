/*
 * Resumable frame for FinanceStore.fetchNames, which takes only this frame; name is its one saved
 * slot.
 */
package app.sync2;

public final class NameLookupResume extends ug.c_2 {

    public Object result;
    public int label;
    public String name;

    public final FinanceStore store;

    public NameLookupResume(FinanceStore store, ug.c_2 continuation) {
        super(continuation);
        this.store = store;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit is set and the low bits are kept, so label 1 becomes -2147483647.
        this.label |= Integer.MIN_VALUE;
        return this.store.fetchNames(this);
    }
}
