/*
 * Three actions on a BudgetViewModel, chosen by the class id. Id 0 sets the recurrence to MONTHLY,
 * id 1 sets it to NONE, and any other id clears the selected subcategory. After each change,
 * showRecap runs only when the stored recap flag is false.
 */
package app.entry;

import app.finance.Recurrence;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PeriodAction implements Function0 {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ BudgetViewModel $vm;
    public final /* synthetic */ boolean $recap;

    /**
     * The int becomes the class id, and the boolean is the flag that suppresses showRecap when
     * true.
     */
    public /* synthetic */ PeriodAction(BudgetViewModel budgetViewModel, boolean z, int i) {
        this.$r8$classId = i;
        this.$vm = budgetViewModel;
        this.$recap = z;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                Recurrence recurrence = Recurrence.MONTHLY;
                BudgetViewModel budgetViewModel = this.$vm;
                // getClass() is called only for its null check: a null view model throws
                // NullPointerException here, before setRecurrence runs.
                budgetViewModel.getClass();
                budgetViewModel.setRecurrence(recurrence);
                if (!this.$recap) {
                    budgetViewModel.showRecap();
                }
                return Unit.INSTANCE;
            case 1:
                Recurrence recurrence2 = Recurrence.NONE;
                BudgetViewModel budgetViewModel2 = this.$vm;
                budgetViewModel2.getClass();
                budgetViewModel2.setRecurrence(recurrence2);
                if (!this.$recap) {
                    budgetViewModel2.showRecap();
                }
                return Unit.INSTANCE;
            default:
                BudgetViewModel budgetViewModel3 = this.$vm;
                budgetViewModel3.selectSubcategory(null);
                if (!this.$recap) {
                    budgetViewModel3.showRecap();
                }
                return Unit.INSTANCE;
        }
    }
}
