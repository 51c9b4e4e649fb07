/*
 * Suspension frame for FinanceStore.budgetLineAt; invokeSuspend records the resumed value and
 * re-enters budgetLineAt(0L, 0, this), so the long, int and budget line it works with must be read
 * from these fields, not from the zero arguments.
 */
package app.sync2;

import com.talrara.gestionfinancesperso.data.local.entity.BudgetLineEntity;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class BudgetContinuation extends ContinuationImpl {
    public long longValue;
    public int intValue;
    public BudgetLineEntity budgetLine;
    public Object budgetLineAtResult;
    public int label;
    public final FinanceStore owner;

    public BudgetContinuation(FinanceStore financeStore, ContinuationImpl continuation) {
        super(continuation);
        this.owner = financeStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.budgetLineAtResult = obj;
        this.label = Integer.MIN_VALUE | this.label;
        return this.owner.budgetLineAt(0L, 0, this);
    }
}
