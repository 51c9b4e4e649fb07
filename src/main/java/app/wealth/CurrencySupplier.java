/*
 * Runs one of three actions, picked by kind, on an owner whose runtime type kind determines. Kind
 * 0 writes value into a u0_2 through setValue. Kind 1 writes value as a note on a BudgetViewModel.
 * Any other kind returns value formatted for the owner Currency2's minorUnits, wrapped by d_2.L.
 */
package app.wealth;

import app.entry.BudgetViewModel;
import app.entry.EntryUiState;

import app.finance.Currency2;

import app.ui.ContributionComposablesKt;

import ch.a_2;

import o0.d_2;
import o0.o0_2;
import o0.u0_2;

import kh.u_2;

public final class CurrencySupplier implements a_2 {

    public final int kind;
    public final long value;
    public final Object owner;

    public CurrencySupplier(Object owner, int kind, long value) {
        this.kind = kind;
        this.value = value;
        this.owner = owner;
    }

    public CurrencySupplier(BudgetViewModel owner, long value) {
        // This constructor fixes kind at 1, so an owner passed here always takes the
        // BudgetViewModel branch.
        kind = 1;
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                ((u0_2) owner).setValue(value);
                return og.z_2.a;
            case 1:
                BudgetViewModel c = (BudgetViewModel) owner;
                Currency2 currency = ((EntryUiState) c.formState.a.getValue()).currency;
                // When the current form state has no currency, nothing is written and the note
                // keeps its earlier value.
                if (currency != null) {
                    int minorUnits = currency.minorUnits;
                    String formatted = BudgetViewModel.formatAmount(minorUnits, value);
                    // Currencies with decimals use a comma as decimal separator.
                    c.setNote(minorUnits != 0 ? u_2.l(formatted, '.', ',') : formatted);
                }
                return og.z_2.a;
            default:
                return d_2.L(ContributionComposablesKt.formatAmount(((Currency2) owner).minorUnits, value), o0_2.f);
        }
    }
}
