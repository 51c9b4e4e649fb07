/*
 * Resumable frame for FinanceStore.lookupColor, with one int slot named code.
 */
package app.sync2;

public final class ColorCodeResume extends ug.c_2 {

    public Object result;
    public int label;
    public int code;

    public final FinanceStore store;

    public ColorCodeResume(FinanceStore store, ug.c_2 continuation) {
        super(continuation);
        this.store = store;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Calls lookupColor again with this frame, and its return value goes straight back to the
        // caller.
        return this.store.lookupColor(0, this);
    }
}
