/*
 * Resumable frame for FinanceStore.addExpectedIncome, pairing a NewExpectedIncome slot with an
 * ExpectedIncomeEntity slot across suspensions.
 */
package app.sync2;

import com.talrara.gestionfinancesperso.data.local.entity.ExpectedIncomeEntity;

import app.finance.NewExpectedIncome;

public final class ExpectedIncomeSaveResume extends ug.c_2 {

    public Object result;
    public int label;
    public NewExpectedIncome expectedIncome;
    public ExpectedIncomeEntity entity;

    public final FinanceStore store;

    public ExpectedIncomeSaveResume(FinanceStore store, ug.c_2 continuation) {
        super(continuation);
        this.store = store;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit keeps the low bits, so label 1 becomes -2147483647 before
        // addExpectedIncome runs again.
        this.label |= Integer.MIN_VALUE;
        return this.store.addExpectedIncome(null, this);
    }
}
