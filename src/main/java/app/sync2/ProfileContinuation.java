/*
 * Suspension frame for FinanceStore.loadProfile; it stores the resumed value in loadProfileResult,
 * marks re-entry through the sign bit of label and calls loadProfile(null, this), so the expected
 * income it carries is held in income.
 */
package app.sync2;

import app.finance.ExpectedIncome;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProfileContinuation extends ContinuationImpl {
    public ExpectedIncome income;
    public Object loadProfileResult;
    public int label;
    public final FinanceStore owner;

    public ProfileContinuation(FinanceStore financeStore, ContinuationImpl continuation) {
        super(continuation);
        this.owner = financeStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.loadProfileResult = obj;
        this.label = Integer.MIN_VALUE | this.label;
        return this.owner.loadProfile(null, this);
    }
}
