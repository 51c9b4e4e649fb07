/*
 * Suspension frame for FinanceStore.budgetLine: when the awaited call finishes, invokeSuspend
 * stores its value and calls budgetLine(null, this), so the update and budget line the method
 * carries across the pause are kept here.
 */
package app.sync2;

import com.talrara.gestionfinancesperso.data.local.entity.BudgetLineEntity;

import app.model.UpdateBudgetLine;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class BudgetLineContinuation extends ContinuationImpl {
    public UpdateBudgetLine update;
    public BudgetLineEntity budgetLine;
    public Object budgetLineResult;
    public int label;
    public final FinanceStore owner;

    public BudgetLineContinuation(FinanceStore financeStore, ContinuationImpl continuation) {
        super(continuation);
        this.owner = financeStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.budgetLineResult = obj;
        this.label = Integer.MIN_VALUE | this.label;
        return this.owner.budgetLine(null, this);
    }
}
