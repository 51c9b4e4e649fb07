/*
 * Continuation for FinanceRepository.recalculateBudget. It keeps the budget id, the period bounds,
 * the spent total and the current BudgetLineEntity across a suspension, and invokeSuspend
 * re-enters recalculateBudget with itself.
 */
package app.sync2;

import com.talrara.gestionfinancesperso.data.local.entity.BudgetLineEntity;

import java.util.Iterator;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class BudgetStateMachine extends ContinuationImpl {
    public int label;
    public long budgetId;
    public long periodStart;
    public long periodEnd;
    public long spent;
    public BudgetLineEntity line;
    /**
     * Iteration position kept together with index and count, so the walk can continue after
     * resuming.
     */
    public Iterator iterator;
    public int index;
    public int count;
    public Object result;
    public final FinanceRepository repository;

    public BudgetStateMachine(FinanceRepository repository, ContinuationImpl completion) {
        super(completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks a call that resumes from this continuation.
        label |= 0x80000000;
        return repository.recalculateBudget(0L, this);
    }
}
