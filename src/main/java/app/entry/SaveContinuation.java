/*
 * Continuation that resumes BudgetViewModel.resolveCategoryId. invokeSuspend stores the resumed
 * value and sets the sign bit of label. It then calls the method again with this object as its
 * continuation and null for the other argument.
 */
package app.entry;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SaveContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final BudgetViewModel this$0;

    public SaveContinuation(BudgetViewModel budgetViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = budgetViewModel;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return BudgetViewModel.resolveCategoryId(this.this$0, null, this);
    }
}
