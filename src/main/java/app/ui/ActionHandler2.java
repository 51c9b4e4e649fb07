/*
 * Holds five parameterless actions over one FinanceViewModel and one RistourneUiState, and kind
 * picks which one invoke runs. Kinds 0 and 1 move the view model to a step chosen from the
 * captured state. Kinds 2 and 3 ask for one turn fewer or one more than that state holds. Any
 * other kind writes the MODE step straight into the view model's state holder. Every branch
 * returns z_2.a.
 */
package app.ui;

import ch.a_2;
import og.z_2;
import qh.d1_2;

public final class ActionHandler2 implements a_2 {
    public final int kind;
    public final FinanceViewModel viewModel;
    /**
     * Kinds 0 to 3 read from this captured state. The default branch reads the view model's live
     * state inside its loop instead.
     */
    public final RistourneUiState state;

    /**
     * The two constructors differ only in the order of the state and view model parameters. Both
     * fill the same three fields.
     */
    public ActionHandler2(RistourneUiState ristourneUiState, FinanceViewModel financeViewModel, int i) {
        this.kind = i;
        this.state = ristourneUiState;
        this.viewModel = financeViewModel;
    }

    public ActionHandler2(FinanceViewModel financeViewModel, RistourneUiState ristourneUiState, int i) {
        this.kind = i;
        this.viewModel = financeViewModel;
        this.state = ristourneUiState;
    }

    @Override
    public final Object invoke() {
        d1_2 mutableStateFlow;
        Object value;
        switch (this.kind) {
            case 0:
                FinanceViewModel financeViewModel = this.viewModel;
                RistourneStep ristourneStep;
                // A null sameAmount leads to MODE. Any non-null value, zero included, leads to
                // AMOUNTS.
                if (this.state.sameAmount == null) {
                    ristourneStep = RistourneStep.MODE;
                } else {
                    ristourneStep = RistourneStep.AMOUNTS;
                }
                financeViewModel.setStep(ristourneStep);
                return z_2.a;
            case 1:
                // When hasMultipleSlots is false the step is left unchanged.
                if (this.state.hasMultipleSlots()) {
                    this.viewModel.setStep(RistourneStep.JOIN_AMOUNT);
                }
                return z_2.a;
            case 2:
                // turns - 1 is passed unclamped, so turns 3 gives 2 and turns 0 gives -1. Any
                // lower bound is up to setPeopleCount.
                this.viewModel.setPeopleCount(this.state.turns - 1);
                return z_2.a;
            case 3:
                // turns + 1 is passed unclamped, so turns 3 gives 4.
                this.viewModel.setPeopleCount(this.state.turns + 1);
                return z_2.a;
            default:
                // While scanBusy is true in the captured state, the step cannot be changed by this
                // action.
                if (!this.state.scanBusy) {
                    // Mask 2147483646 is 0x7FFFFFFE, so bits 0 and 31 are clear and 63 covers the
                    // later fields; the step becomes MODE, the 32nd field takes the false passed for
                    // it, and every other field keeps its value. The loop repeats until i accepts a
                    // copy built from the value just read.
                    do {
                        // The copy is built from the live value rather than from the captured
                        // state. Fields changed since this handler was built therefore keep their
                        // current values.
                        mutableStateFlow = this.viewModel.state;
                        value = mutableStateFlow.getValue();
                    } while (!mutableStateFlow.i(value, RistourneUiState.copy$default((RistourneUiState) value, RistourneStep.MODE, null, null, null, null, 0L, 0L, null, null, null, 0L, null, false, null, null, null, null, null, false, false, false, null, null, null, null, null, null, 0, null, false, false, false, null, null, 0L, null, 2147483646, 63)));
                }
                return z_2.a;
        }
    }
}
