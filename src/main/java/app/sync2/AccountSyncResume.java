/*
 * Resumable frame for FinanceStore.addAccount, holding the store, the pending account and the last
 * resume value.
 */
package app.sync2;

import app.model.NewMoneyAccount;

public final class AccountSyncResume extends ug.c_2 {

    public Object result;
    public int label;
    public NewMoneyAccount account;

    public final FinanceStore store;

    public AccountSyncResume(FinanceStore store, ug.c_2 continuation) {
        super(continuation);
        this.store = store;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // OR-ing in the sign bit flags the frame as resumed and keeps the state bits, so label 1
        // becomes -2147483647.
        this.label |= Integer.MIN_VALUE;
        return this.store.addAccount(null, this);
    }
}
