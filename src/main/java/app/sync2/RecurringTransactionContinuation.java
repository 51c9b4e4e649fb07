/*
 * Suspension frame for FinanceStore.recurringTransaction; it holds the transaction and commitment
 * entities, a text, two ints and two longs while the method waits.
 */
package app.sync2;

import com.talrara.gestionfinancesperso.data.local.entity.RecurringCommitmentEntity;
import com.talrara.gestionfinancesperso.data.local.entity.TransactionEntity;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RecurringTransactionContinuation extends ContinuationImpl {
    public int label;
    public long firstLong;
    public long secondLong;
    public TransactionEntity transaction;
    public RecurringCommitmentEntity commitment;
    public String text;
    public int firstInt;
    public int secondInt;
    public Object recurringTransactionResult;
    public final FinanceStore owner;

    public RecurringTransactionContinuation(FinanceStore financeStore, ContinuationImpl continuation) {
        super(continuation);
        this.owner = financeStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.recurringTransactionResult = obj;
        this.label = Integer.MIN_VALUE | this.label;
        // Re-entry passes 0L for both longs, so the real values must come from this frame, and
        // because the result field was set just before, the resumed step sees the awaited value.
        return this.owner.recurringTransaction(0L, 0L, this);
    }
}
