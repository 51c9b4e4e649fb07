/*
 * Resumable frame for FinanceStore.fetchProfile, with one name string slot.
 */
package app.sync2;

public final class ProfileResume extends ug.c_2 {

    public Object result;
    public int label;
    public String name;

    public final FinanceStore store;

    public ProfileResume(FinanceStore store, ug.c_2 continuation) {
        super(continuation);
        this.store = store;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Here label 2 becomes -2147483646, and the state number stays in the low bits.
        this.label |= Integer.MIN_VALUE;
        return this.store.fetchProfile(null, this);
    }
}
