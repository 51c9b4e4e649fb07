/*
 * Maps numbered actions onto one BudgetViewModel. Ids 0 and 1 set WEEKLY and DAILY recurrence, and
 * ids 2 to 12 adjust description, details, subcategory, end date, editability, scope and the
 * income flag. Ids 13 to 16 feed keypad keys, 17 and 18 switch the transaction type, and any other
 * id saves. Case 5 is the only one that launches a coroutine.
 */
package app.entry;

import androidx.lifecycle.p0_2;
import app.finance.LedgerScope;
import app.finance.Recurrence;
import app.finance.TransactionType;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import nh.d0_2;

public final class ScreenActions implements Function0 {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ BudgetViewModel $vm;

    /**
     * The int selects the branch, so any id outside 0 to 18, negatives included, falls through to
     * saveTransaction.
     */
    public /* synthetic */ ScreenActions(BudgetViewModel budgetViewModel, int i) {
        this.$r8$classId = i;
        this.$vm = budgetViewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                Recurrence recurrence = Recurrence.WEEKLY;
                BudgetViewModel budgetViewModel = this.$vm;
                // getClass() serves only to throw NullPointerException on a null view model before
                // the recurrence is set.
                budgetViewModel.getClass();
                budgetViewModel.setRecurrence(recurrence);
                break;
            case 1:
                Recurrence recurrence2 = Recurrence.DAILY;
                BudgetViewModel budgetViewModel2 = this.$vm;
                budgetViewModel2.getClass();
                budgetViewModel2.setRecurrence(recurrence2);
                break;
            case 2:
                this.$vm.setDescription(null);
                break;
            case 3:
                BudgetViewModel budgetViewModel3 = this.$vm;
                budgetViewModel3.setDetailsExpanded(true);
                budgetViewModel3.addCategory();
                break;
            case 4:
                this.$vm.selectSubcategory(null);
                break;
            case 5:
                BudgetViewModel budgetViewModel4 = this.$vm;
                // Reads the current FormState once. While creatingEnvelopes is true a tap does
                // nothing, so no further HouseholdSyncCoroutine is launched during that time.
                if (!((FormState) budgetViewModel4.uiState.getValue()).creatingEnvelopes) {
                    d0_2.x(p0_2.i(budgetViewModel4), null, new HouseholdSyncCoroutine(budgetViewModel4, null), 3);
                }
                // Returns early instead of breaking, with the same Unit result as the other cases.
                return Unit.INSTANCE;
            case 6:
                this.$vm.setEndDate(true, null);
                break;
            case 7:
                this.$vm.setEditable(false);
                break;
            case 8:
                this.$vm.setEditable(true);
                break;
            case 9:
                this.$vm.setScope(LedgerScope.HOUSEHOLD);
                break;
            case 10:
                this.$vm.setScope(LedgerScope.BUSINESS);
                break;
            case 11:
                this.$vm.setIncome(false);
                break;
            case 12:
                this.$vm.setIncome(true);
                break;
            case 13:
                // Keys reach onKeyPressed as strings, including the multi-character "000" and the
                // word "back", so one call does not always mean one character.
                this.$vm.onKeyPressed(",");
                break;
            case 14:
                this.$vm.onKeyPressed("000");
                break;
            case 15:
                this.$vm.onKeyPressed("0");
                break;
            case 16:
                this.$vm.onKeyPressed("back");
                break;
            case 17:
                this.$vm.switchKind(TransactionType.EXPENSE);
                break;
            case 18:
                this.$vm.switchKind(TransactionType.INCOME);
                break;
            default:
                this.$vm.saveTransaction();
                break;
        }
        return Unit.INSTANCE;
    }
}
