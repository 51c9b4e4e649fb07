/*
 * Formats one amount of a SavingsHypothesis with the held Currency2 through
 * WealthComposablesKt.formatMoney, wrapped by d_2.L. Kind 0 reads monthlySavingsMinor, and any
 * other kind reads monthlyDebtRepaymentMinor.
 */
package app.wealth;

import app.finance.Currency2;
import app.finance.SavingsHypothesis;

import ch.a_2;

import o0.d_2;
import o0.o0_2;

public final class LabelSupplier implements a_2 {

    public final int kind;
    public final SavingsHypothesis repository;
    public final Currency2 session;

    /**
     * The first parameter, named session, is the SavingsHypothesis stored in repository; the
     * currency parameter is stored in session.
     */
    public LabelSupplier(SavingsHypothesis session, Currency2 currency, int kind) {
        this.kind = kind;
        this.repository = session;
        this.session = currency;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                Currency2 c = this.session;
                return d_2.L(WealthComposablesKt.formatMoney(repository.monthlySavingsMinor, c), o0_2.f);
            default:
                Currency2 c2 = this.session;
                return d_2.L(WealthComposablesKt.formatMoney(repository.monthlyDebtRepaymentMinor, c2), o0_2.f);
        }
    }
}
