/*
 * Suspension frame for FinanceStore.saveTransaction; it holds the update, the transaction entity,
 * three strings and four longs while the method waits.
 */
package app.sync2;

import com.talrara.gestionfinancesperso.data.local.entity.TransactionEntity;

import app.model.UpdateTransaction;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TransactionContinuation extends ContinuationImpl {
    public Object saveTransactionResult;
    public int label;
    public UpdateTransaction update;
    public TransactionEntity transaction;
    public String firstText;
    public String secondText;
    public String thirdText;
    public long firstLong;
    public long secondLong;
    public long thirdLong;
    public long fourthLong;
    public final FinanceStore owner;

    public TransactionContinuation(FinanceStore financeStore, ContinuationImpl continuation) {
        super(continuation);
        this.owner = financeStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Stored before re-entry because saveTransaction(null, this) receives no value through its
        // parameters; the resumed step reads the awaited result and its working state from this
        // frame.
        this.saveTransactionResult = obj;
        this.label = Integer.MIN_VALUE | this.label;
        return this.owner.saveTransaction(null, this);
    }
}
