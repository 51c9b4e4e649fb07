/*
 * Suspension frame for FinanceStore.loadCredit; invokeSuspend puts the resumed value in
 * loadCreditResult, flags re-entry with the sign bit of label and calls loadCredit(null, this),
 * leaving the update, credit and long held here as the method's state.
 */
package app.sync2;

import com.talrara.gestionfinancesperso.data.local.entity.CreditEntity;

import app.model.CreditUpdate;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CreditContinuation extends ContinuationImpl {
    public CreditUpdate update;
    public CreditEntity credit;
    public long longValue;
    public Object loadCreditResult;
    public int label;
    public final FinanceStore owner;

    public CreditContinuation(FinanceStore financeStore, ContinuationImpl continuation) {
        super(continuation);
        this.owner = financeStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.loadCreditResult = obj;
        this.label = Integer.MIN_VALUE | this.label;
        return this.owner.loadCredit(null, this);
    }
}
