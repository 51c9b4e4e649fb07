/*
 * Provides two actions over a ReminderViewModel and a dialog state holder. Kind 0 sets the holder
 * to FALSE, then loops until uiState.i accepts a copy made by RotationState.copy$default with mask
 * 40959. Other kinds call clearDraft and then set the holder to null.
 */
package app.ui;

import ch.a_2;
import o0.u0_2;
import og.z_2;
import qh.d1_2;

public final class ResetAction implements a_2 {
    public final int kind;
    public final ReminderViewModel viewModel;
    public final u0_2 dialog;

    public ResetAction(ReminderViewModel reminderViewModel, u0_2 mutableState, int i) {
        this.kind = i;
        this.viewModel = reminderViewModel;
        this.dialog = mutableState;
    }

    @Override
    public final Object invoke() {
        d1_2 mutableStateFlow;
        Object value;
        switch (this.kind) {
            case 0:
                this.dialog.setValue(Boolean.FALSE);
                // Each pass re-reads uiState, so a retry builds its copy from the latest value
                // rather than from the one i rejected.
                do {
                    mutableStateFlow = this.viewModel.uiState;
                    value = mutableStateFlow.getValue();
                } while (!mutableStateFlow.i(value, RotationState.copy$default((RotationState) value, null, null, false, null, null, null, 0, null, null, null, null, null, false, null, null, null, 40959)));
                return z_2.a;
            default:
                // clearDraft runs before the holder is set to null.
                this.viewModel.clearDraft();
                this.dialog.setValue(null);
                return z_2.a;
        }
    }
}
