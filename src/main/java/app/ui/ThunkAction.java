/*
 * Runs one captured step chosen by kind. Two kinds return a float ratio built from value, one
 * calls BudgetViewModel.setPriorityLimit, and any other kind writes value into the
 * NorroDorViewModel state.
 */
package app.ui;

import app.finance.RistourneSummary;

public final class ThunkAction implements ch.a_2 {

    public final int kind;
    public final int value;
    public final Object target;

    public ThunkAction(Object target, int value, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                // The cast makes this float division, so 3 sent with value 4 gives 0.75. A value
                // of 0 gives Infinity or NaN rather than an exception.
                return (float) ((SendQueue) target).countSent() / value;
            case 1:
                // Dividing by 100f maps a percentage to a fraction; for example, 50 becomes 0.5.
                return ((RistourneSummary) target).percentPaid(value) / 100f;
            case 2:
                ((app.budget4.BudgetViewModel) target).setPriorityLimit(value);
                return og.z_2.a;
            default:
                {
                    app.norrodor.NorroDorViewModel viewModel = (app.norrodor.NorroDorViewModel) target;
                    qh.d1_2 state = viewModel.state;
                    // Each retry re-reads the state and rebuilds the copy from that value, so
                    // value is merged into the latest state and passed through normalizeState.
                    Object current;
                    // Retry until the new state is set atomically.
                    while (!state.i(current = state.getValue(),
                            viewModel.normalizeState(app.norrodor.NorroDorUiState.copy(
                                    (app.norrodor.NorroDorUiState) current,
                                    null, null, null, null, null, null, null, null, null, null,
                                    value, null, false, null, null, 63487)))) {}
                    return og.z_2.a;
                }
        }
    }
}
