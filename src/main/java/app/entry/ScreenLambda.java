/*
 * Replays one of two entry screens with the ui state, view model and an action. Mode 0 calls
 * EntryAmountStep and any other value calls EntryScreen.
 */
package app.entry;

import ch.a_2;
import ch.e_2;
import o0.d_2;
import o0.o_2;
import og.z_2;

/**
 * Lambda for EntryScreen and EntryAmountStep composables
 */
public final class ScreenLambda implements e_2 {

    public final EntryUiState uiState;
    public final BudgetViewModel viewModel;
    public final a_2 onAction;
    public final int mode;

    public ScreenLambda(EntryUiState uiState, BudgetViewModel viewModel, a_2 onAction, int i, int mode) {
        // The mode comes from the constructor's last parameter.
        this.mode = mode;
        this.uiState = uiState;
        this.viewModel = viewModel;
        this.onAction = onAction;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch(mode) {
    case 0:
        {
        o_2 composer = (o_2) obj;
        // Each branch passes a fixed constant to X: 3079 here and 7 in the default.
        int changedFlags = d_2.X(3079);
        EntryFormKt.EntryAmountStep(this.uiState, this.viewModel, this.onAction, composer, changedFlags);
        return z_2.a;
    }
    default:
        {
        o_2 composer = (o_2) obj;
        int changedFlags = d_2.X(7);
        EntryFormKt.EntryScreen(this.uiState, this.viewModel, this.onAction, composer, changedFlags);
        return z_2.a;
    }}
    }
}
