/*
 * Supplies one formatted money string for an Asset, wrapped by d_2.L with o0_2.f. The field
 * depends on kind: 0 reads currentValueMinor, 1 reads declaredValueMinor, and any other kind reads
 * monthlyIncomeMinor. Each amount is formatted with the held Currency2 through
 * WealthComposablesKt.formatMoney.
 */
package app.wealth;

import app.finance.Asset;
import app.finance.Currency2;

import ch.a_2;

import o0.d_2;
import o0.o0_2;

public final class AmountSupplier implements a_2 {

    public final int kind;
    public final Asset state;
    public final Currency2 session;

    public AmountSupplier(Asset state, Currency2 session, int kind) {
        this.kind = kind;
        this.state = state;
        this.session = session;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                Currency2 c = this.session;
                return d_2.L(WealthComposablesKt.formatMoney(state.currentValueMinor, c), o0_2.f);
            case 1:
                // declaredValueMinor and monthlyIncomeMinor may be null, and a null amount becomes
                // the empty string instead of being formatted.
                Number declaredValue = state.declaredValueMinor;
                return d_2.L(declaredValue != null ? WealthComposablesKt.formatMoney(declaredValue.longValue(), this.session) : "", o0_2.f);
            default:
                Number monthlyIncome = state.monthlyIncomeMinor;
                return d_2.L(monthlyIncome != null ? WealthComposablesKt.formatMoney(monthlyIncome.longValue(), this.session) : "", o0_2.f);
        }
    }
}
