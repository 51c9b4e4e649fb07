/*
 * Resumable frame for FinanceStore.loadCurrentUser, which takes only this frame, so it has no
 * slots beyond result and label.
 */
package app.sync2;

public final class CurrentUserResume extends ug.c_2 {

    public Object result;
    public int label;

    public final FinanceStore store;

    public CurrentUserResume(FinanceStore store, ug.c_2 continuation) {
        super(continuation);
        this.store = store;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flags the frame as resumed before the call runs again.
        this.label |= Integer.MIN_VALUE;
        return this.store.loadCurrentUser(this);
    }
}
