/*
 * Calls HtmlUtils.ScreenContent with a captured UI state, view model, enabled flag, message, and
 * dismiss and confirm callbacks when invoked with a composer. Both variant branches make the same
 * call with the same arguments, so variant does not change what is drawn.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ScreenContentAction implements Function2 {
    public final int variant;
    /**
     * The state is fixed at construction, so drawing a later state needs a new object.
     */
    public final RistourneUiState state;

    public final FinanceViewModel viewModel;

    public final boolean enabled;

    public final String message;
    public final Function0 onDismiss;
    public final Function0 onConfirm;

    /**
     * ScreenContent receives onDismiss and onConfirm in this order, so swapping them at a call
     * site swaps the two actions.
     */
    public ScreenContentAction(RistourneUiState ristourneUiState, FinanceViewModel financeViewModel, boolean enabled, String message, Function0 onDismiss, Function0 onConfirm, int mask, int variant) {
        this.variant = variant;
        this.state = ristourneUiState;
        this.viewModel = financeViewModel;
        this.enabled = enabled;
        this.message = message;
        this.onDismiss = onDismiss;
        this.onConfirm = onConfirm;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.variant) {
            case 0:
                o0.o_2 composer = (o0.o_2) composerArg;
                ((Integer) changedArg).getClass();
                // The caller's changed value is only checked to be an Integer. ScreenContent
                // always gets o0.d_2.X(7), not flags derived from the stored fields.
                int changedFlags = o0.d_2.X(7);
                RistourneUiState ristourneUiState = this.state;
                FinanceViewModel financeViewModel = this.viewModel;
                boolean isEnabled = this.enabled;
                String messageText = this.message;
                Function0 function0 = this.onDismiss;
                HtmlUtils.ScreenContent(ristourneUiState, financeViewModel, isEnabled, messageText, function0, this.onConfirm, composer, changedFlags);
                break;
            default:
                o0.o_2 composer2 = (o0.o_2) composerArg;
                ((Integer) changedArg).getClass();
                int changedFlags2 = o0.d_2.X(7);
                RistourneUiState ristourneUiState2 = this.state;
                FinanceViewModel financeViewModel2 = this.viewModel;
                boolean isEnabled2 = this.enabled;
                String messageText2 = this.message;
                Function0 function02 = this.onDismiss;
                HtmlUtils.ScreenContent(ristourneUiState2, financeViewModel2, isEnabled2, messageText2, function02, this.onConfirm, composer2, changedFlags2);
                break;
        }
        return Unit.INSTANCE;
    }
}
