/*
 * Resumable frame for FinanceStore.lookupCurrency, with a single currency string slot.
 */
package app.sync2;

public final class CurrencyLookupResume extends ug.c_2 {

    public Object result;
    public int label;
    public String currency;

    public final FinanceStore store;

    public CurrencyLookupResume(FinanceStore store, ug.c_2 continuation) {
        super(continuation);
        this.store = store;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit is set and the low bits are kept, so label 0 becomes Integer.MIN_VALUE
        // itself.
        this.label |= Integer.MIN_VALUE;
        return this.store.lookupCurrency(null, this);
    }
}
