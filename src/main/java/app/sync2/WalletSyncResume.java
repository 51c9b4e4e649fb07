/*
 * Resumable frame for FinanceStore.addTransaction, holding a NewTransaction, start and end longs,
 * a LedgerScope, a boxed Long limit that may be null, and a name.
 */
package app.sync2;

import app.model.NewTransaction;
import app.finance.LedgerScope;

public final class WalletSyncResume extends ug.c_2 {

    public Object result;
    public int label;
    public NewTransaction wallet;
    public long start;
    public long end;
    public LedgerScope account;
    public Long limit;
    public String name;

    public final FinanceStore store;

    public WalletSyncResume(FinanceStore store, ug.c_2 continuation) {
        super(continuation);
        this.store = store;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Calls addTransaction again with this frame and returns what it returns.
        return this.store.addTransaction(null, this);
    }
}
