/*
 * Composes parts of the entry form from one ui state and the view model, chosen by modeId. Mode 0
 * calls CategoryPicker, mode 1 calls formBody, and any other value shows AmountLabel with the
 * state's occurredAtEpochMs. The two-argument constructor always selects that last branch.
 */
package app.entry;

import app.dispatch.s_2;
import ch.c_2;
import ch.e_2;
import o0.d_2;
import o0.k_2;
import o0.o_2;
import og.z_2;

/**
 * Content lambdas for EntryAmountStep, EntryDetailsStep, EntryFollowups, EntryScreen
 */

public final class DateContent implements e_2 {
    public final int modeId;
    public final EntryUiState uiState;
    public final BudgetViewModel viewModel;

    /**
     * Fixes mode 2, which reaches the default branch.
     */
    public DateContent(EntryUiState uiState, BudgetViewModel viewModel) {
        this.modeId = 2;
        this.uiState = uiState;
        this.viewModel = viewModel;
    }

    public DateContent(EntryUiState uiState, BudgetViewModel viewModel, int i, int i2) {
        // The mode comes from i2.
        this.modeId = i2;
        this.uiState = uiState;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch(modeId) {
    case 0:
        {
        o_2 composer = (o_2) obj;
        // Passes the constant 7 to X, not a stored changed value.
        int changedFlags = d_2.X(7);
        EntryFormKt.CategoryPicker(this.uiState, this.viewModel, composer, changedFlags);
        return z_2.a;
    }
    case 1:
        {
        o_2 composer = (o_2) obj;
        int changedFlags = d_2.X(7);
        EntryFormKt.formBody(this.uiState, this.viewModel, composer, changedFlags);
        return z_2.a;
    }
    default:
    {
        o_2 composer = (o_2) obj;
        // Calls composer.P instead of the label when the low two bits of the second argument equal
        // 2 and composer.C is true. For example, 10 & 3 = 2.
        if ((((Integer) obj2).intValue() & 3) == 2 && composer.C()) {
        composer.P();
        }else {
        long j = this.uiState.occurredAtEpochMs;
        BudgetViewModel viewModel = this.viewModel;
        boolean changed = composer.i(viewModel);
        Object remembered = composer.L();
        // remember the onDate reference until the view model changes
        if (changed || remembered == k_2.a) {
        remembered = new s_2(1, viewModel, BudgetViewModel.class, "onDate", "onDate(J)V", 0, 23);
        composer.e0(remembered);
        }
        // The onDate(J)V reference takes a long, so AmountLabel can hand back a chosen time in
        // epoch milliseconds.
        c_2 onDate = (c_2) ((ih.e_2) remembered);
        EntryFormKt.AmountLabel(j, onDate, composer, 0);
        }
        return z_2.a;
    }}
    }
}
