/*
 * Five save-related actions, picked by the class id, sharing one view model, view, debounce holder
 * and done callback. Id 0 resolves a linked entry through LinkedEntryCoroutine. Ids 1 to 3 and the
 * default pass an AfterSaveAction to submitSplits with different flags. Id 1 and the default first
 * rewrite uiState in a retry loop, while ids 0, 2 and 3 first write the debounce value.
 */
package app.entry;

import android.view.View;
import androidx.lifecycle.p0_2;
import app.ui.compose.ActionTask;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import nh.d0_2;
import o0.u0_2;
import qh.d1_2;

public final class ViewClickAction implements Function0 {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ u0_2 $debounce$delegate;
    public final /* synthetic */ Function0 $onDone;
    public final /* synthetic */ View $view;
    public final /* synthetic */ BudgetViewModel $vm;

    /**
     * This constructor and the one below set the same four fields; only the order of the view and
     * debounce parameters differs.
     */
    public /* synthetic */ ViewClickAction(BudgetViewModel budgetViewModel, View view, u0_2 mutableState, Function0 function0, int i) {
        this.$r8$classId = i;
        this.$vm = budgetViewModel;
        this.$view = view;
        this.$debounce$delegate = mutableState;
        this.$onDone = function0;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                this.$debounce$delegate.setValue(Boolean.FALSE);
                BudgetViewModel budgetViewModel0 = this.$vm;
                ActionTask actionTask = new ActionTask(this.$view, budgetViewModel0, this.$onDone);
                // Both ids are read from the state as it is at this moment. When both are null,
                // the method returns without launching anything.
                d1_2 mutableStateFlow0 = budgetViewModel0.uiState;
                String linkedEntryKey = ((FormState) mutableStateFlow0.getValue()).linkedEntryKey;
                Long linkedEntryId = ((FormState) mutableStateFlow0.getValue()).linkedEntryId;
                if (linkedEntryId != null || linkedEntryKey != null) {
                    d0_2.x(p0_2.i(budgetViewModel0), null, new LinkedEntryCoroutine(budgetViewModel0, linkedEntryId, linkedEntryKey, actionTask, null), 3);
                }
                return Unit.INSTANCE;
            case 1:
                BudgetViewModel budgetViewModel = this.$vm;
                View view = this.$view;
                u0_2 mutableState = this.$debounce$delegate;
                Function0 function0 = this.$onDone;
                // AfterSaveAction gets mode 0 here, mode 1 in the default branch and mode 2 in
                // cases 2 and 3.
                AfterSaveAction afterSaveAction = new AfterSaveAction(budgetViewModel, view, mutableState, function0, 0);
                d1_2 mutableStateFlow = budgetViewModel.uiState;
                while (true) {
                    // The loop reads the current value, builds a copy from it, and repeats until i
                    // accepts that pair. Only then does submitSplits run, and it runs once.
                    Object value = mutableStateFlow.getValue();
                    // Mask -2097153 is all ones except bit 21 (2^21 = 2097152), while the default
                    // branch uses -16777217, all ones except bit 24. So the two branches rewrite
                    // different FormState fields.
                    if (mutableStateFlow.i(value, FormState.copy$default((FormState) value, null, false, null, false, false, false, null, false, null, null, null, null, null, null, false, null, false, null, null, false, false, false, false, null, 0L, false, false, false, false, false, false, null, null, null, null, false, null, null, false, -2097153, 2047))) {
                        budgetViewModel.submitSplits(afterSaveAction, true, false);
                        break;
                    }
                }
                break;
            case 2:
                // The debounce value is written false here and true in case 3. Otherwise the two
                // cases make the same submitSplits call, with mode 2 and both flags false.
                this.$debounce$delegate.setValue(Boolean.FALSE);
                BudgetViewModel budgetViewModel2 = this.$vm;
                View view2 = this.$view;
                Function0 function02 = this.$onDone;
                budgetViewModel2.submitSplits(new AfterSaveAction(budgetViewModel2, view2, this.$debounce$delegate, function02, 2), false, false);
                break;
            case 3:
                this.$debounce$delegate.setValue(Boolean.TRUE);
                BudgetViewModel budgetViewModel3 = this.$vm;
                View view3 = this.$view;
                Function0 function03 = this.$onDone;
                budgetViewModel3.submitSplits(new AfterSaveAction(budgetViewModel3, view3, this.$debounce$delegate, function03, 2), false, false);
                break;
            default:
                BudgetViewModel budgetViewModel4 = this.$vm;
                View view4 = this.$view;
                u0_2 mutableState2 = this.$debounce$delegate;
                Function0 function04 = this.$onDone;
                AfterSaveAction afterSaveAction2 = new AfterSaveAction(budgetViewModel4, view4, mutableState2, function04, 1);
                d1_2 mutableStateFlow2 = budgetViewModel4.uiState;
                while (true) {
                    Object value2 = mutableStateFlow2.getValue();
                    if (mutableStateFlow2.i(value2, FormState.copy$default((FormState) value2, null, false, null, false, false, false, null, false, null, null, null, null, null, null, false, null, false, null, null, false, false, false, false, null, 0L, false, false, false, false, false, false, null, null, null, null, false, null, null, false, -16777217, 2047))) {
                        // Unlike case 1, both flags passed to submitSplits are true.
                        budgetViewModel4.submitSplits(afterSaveAction2, true, true);
                        break;
                    }
                }
                break;
        }
        return Unit.INSTANCE;
    }

    public /* synthetic */ ViewClickAction(BudgetViewModel budgetViewModel, u0_2 mutableState, View view, Function0 function0, int i) {
        this.$r8$classId = i;
        this.$vm = budgetViewModel;
        this.$debounce$delegate = mutableState;
        this.$view = view;
        this.$onDone = function0;
    }
}
