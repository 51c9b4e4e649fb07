/*
 * Opens HtmlUtils.showDatePicker with an initial date taken from the captured state and a callback
 * bound to one FinanceViewModel method. Kinds 0 and 1 use startEpochMs with setStart. Kind 2 uses
 * deadlineEpochMs with onDeadline through an Occurrence. Any other kind uses startEpochMs with
 * editStart.
 */
package app.ui;

import android.content.Context;
import app.onboarding.FormActionAdapter;
import ch.a_2;
import og.z_2;

public final class StartDateAction implements a_2 {
    public final int kind;
    public final Context context;
    public final RistourneUiState state;
    public final FinanceViewModel viewModel;

    public StartDateAction(Context context, RistourneUiState ristourneUiState, FinanceViewModel financeViewModel, int i) {
        this.kind = i;
        this.context = context;
        this.state = ristourneUiState;
        this.viewModel = financeViewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Kinds 0 and 1 differ only in the last int given to FormActionAdapter, 21 against
                // 25.
                HtmlUtils.showDatePicker(this.context, this.state.startEpochMs, new FormActionAdapter(1, this.viewModel, FinanceViewModel.class, "setStart", "setStart(J)V", 0, 21));
                return z_2.a;
            case 1:
                HtmlUtils.showDatePicker(this.context, this.state.startEpochMs, new FormActionAdapter(1, this.viewModel, FinanceViewModel.class, "setStart", "setStart(J)V", 0, 25));
                return z_2.a;
            case 2:
                // The initial date comes from the state captured at construction, not from the
                // view model's current state.
                HtmlUtils.showDatePicker(this.context, this.state.deadlineEpochMs, new Occurrence(1, this.viewModel, FinanceViewModel.class, "onDeadline", "onDeadline(J)V", 0, 4));
                return z_2.a;
            default:
                HtmlUtils.showDatePicker(this.context, this.state.startEpochMs, new FormActionAdapter(1, this.viewModel, FinanceViewModel.class, "editStart", "editStart(J)V", 0, 29));
                return z_2.a;
        }
    }
}
