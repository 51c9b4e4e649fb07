/*
 * Suspension frame for FinanceStore.accountBalance: it keeps that method's values across a pause,
 * and invokeSuspend re-enters the method with zero arguments and itself as the continuation.
 */
package app.sync2;

import com.talrara.gestionfinancesperso.data.local.entity.MoneyAccountEntity;

import app.finance.TransactionType;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AccountBalanceContinuation extends ContinuationImpl {
    public long firstLong;
    public long secondLong;
    public long thirdLong;
    public MoneyAccountEntity account;
    public TransactionType transactionType;
    public Object accountBalanceResult;
    public int label;
    public final FinanceStore owner;

    public AccountBalanceContinuation(FinanceStore financeStore, ContinuationImpl continuation) {
        super(continuation);
        this.owner = financeStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.accountBalanceResult = obj;
        // OR-ing in the sign bit marks the frame as resumed while keeping the step number, so step
        // 1 becomes 0x80000001.
        this.label = Integer.MIN_VALUE | this.label;
        return this.owner.accountBalance(0L, 0L, this);
    }
}
