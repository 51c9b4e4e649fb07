/*
 * No-argument callback that performs one FinanceViewModel update chosen by variant. Variants 0 to
 * 3 move the step to ROSTER, AMOUNTS, SCHEDULE and SCHEDULE. Variants 4 and 5 turn editable off
 * and on, and 6 and 7 call stepSelection with false and true. Variant 8 turns busy on, and any
 * other value turns it off.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NavigationAction implements Function0 {
    public final int variant;
    public final FinanceViewModel viewModel;

    public NavigationAction(FinanceViewModel financeViewModel, int variant) {
        this.variant = variant;
        this.viewModel = financeViewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                this.viewModel.setStep(RistourneStep.ROSTER);
                break;
            case 1:
                this.viewModel.setStep(RistourneStep.AMOUNTS);
                break;
            case 2:
                this.viewModel.setStep(RistourneStep.SCHEDULE);
                break;
            case 3:
                this.viewModel.setStep(RistourneStep.SCHEDULE);
                break;
            case 4:
                this.viewModel.setEditable(false);
                break;
            case 5:
                this.viewModel.setEditable(true);
                break;
            case 6:
                this.viewModel.stepSelection(false);
                break;
            case 7:
                this.viewModel.stepSelection(true);
                break;
            case 8:
                this.viewModel.setBusy(true);
                break;
            // Any value above 8 or below 0 lands here and clears busy, so an out-of-range variant
            // does not throw.
            default:
                this.viewModel.setBusy(false);
                break;
        }
        return Unit.INSTANCE;
    }
}
