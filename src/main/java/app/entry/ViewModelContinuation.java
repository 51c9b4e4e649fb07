/*
 * Continuation for BudgetViewModel.refreshRecap. invokeSuspend saves the resumed value, sets the
 * sign bit of label, and calls refreshRecap again with this object and a null first argument. It
 * carries a String, a List and a MoneyTransaction slot.
 */
package app.entry;

import app.finance.MoneyTransaction;
import java.util.List;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ViewModelContinuation extends ContinuationImpl {
    public String L$0;
    public List L$1;
    public MoneyTransaction L$2;
    public Object result;
    public int label;
    public final BudgetViewModel this$0;

    public ViewModelContinuation(BudgetViewModel budgetViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = budgetViewModel;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return BudgetViewModel.refreshRecap(this.this$0, null, this);
    }
}
