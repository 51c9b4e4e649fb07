/*
 * Suspension frame for FinanceStore.buildReport; on resume the incoming value goes to
 * latestEntity, label gets its sign bit and buildReport(null, this) runs, so the transfer,
 * transaction, text and three longs it keeps are read from here.
 */
package app.sync2;

import app.finance.MoneyTransaction;
import app.model.AccountTransfer;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReportContinuation extends ContinuationImpl {
    public AccountTransfer transfer;
    public String text;
    public MoneyTransaction transaction;
    public long firstLong;
    public long secondLong;
    public long thirdLong;
    public Object latestEntity;
    public int label;
    public final FinanceStore owner;

    public ReportContinuation(FinanceStore financeStore, ContinuationImpl continuation) {
        super(continuation);
        this.owner = financeStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.latestEntity = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.buildReport(null, this);
    }
}
