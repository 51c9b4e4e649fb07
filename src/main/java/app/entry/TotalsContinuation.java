/*
 * Continuation for BudgetViewModel.createRecurringEntry. invokeSuspend records the resumed value
 * and sets the sign bit of label. It then calls the method again with this object, passing null
 * and 0L for its other arguments; two long slots and an int slot sit alongside.
 */
package app.entry;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TotalsContinuation extends ContinuationImpl {
    public long J$0;
    public long J$1;
    public int I$0;
    public Object result;
    public int label;
    public final BudgetViewModel this$0;

    public TotalsContinuation(BudgetViewModel budgetViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = budgetViewModel;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return BudgetViewModel.createRecurringEntry(this.this$0, null, 0L, null, 0L, null, this);
    }
}
