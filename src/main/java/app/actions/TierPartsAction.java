/*
 * Replays one of three small text rows with a Composer. Kind 0 draws DirectoryScreenKt.StatusChip
 * and kind 1 draws HtmlUtils.AmountLine from a label, an amount and a total. Kind 2 builds a
 * string resource from the formatted amount and the amount-to-total ratio.
 */
package app.actions;

import com.talrara.gestionfinancesperso.R;

import app.core.StringResources;
import app.finance.Currency2;
import app.ui.HtmlUtils;
import app.util.MoneyFormat;

import ch.Function2;

import l0.w8_2;

import o0.Composer;
import o0.d_2;

import og.Unit;

public final class TierPartsAction implements Function2 {
    public final int kind;
    /**
     * Holds a String under the first constructor and a Currency2 under the second, and invoke
     * casts it by kind.
     */
    public final Object label;
    public final long amount;
    public final long total;

    public TierPartsAction(String label, long amount, long total, int flags, int kind) {
        this.kind = kind;
        this.label = label;
        this.amount = amount;
        this.total = total;
    }

    /**
     * Always sets kind 2, which reaches the default branch.
     */
    public TierPartsAction(long amount, long total, Currency2 currency) {
        this.kind = 2;
        this.amount = amount;
        this.total = total;
        this.label = currency;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            default: {
                Currency2 currency = (Currency2)this.label;
                Composer composer = (Composer)composerArg;
                // When changedArg's low two bits equal 2, as with 6 & 3, and composer.C() is true,
                // it calls composer.P() and returns without building the text.
                if ((((Number)changedArg).intValue() & 3) == 2 && composer.C()) {
                    composer.P();
                    return Unit.a;
                }
                // The ratio is amount / total in whole numbers, and it is 0 when total is zero or
                // negative, so there is no division by zero. Amount 900 and total 300 give 3, and
                // amount 5 and total 2 give 2. The long quotient is narrowed to int.
                String text = StringResources.stringResource(R.string.evdalia_multi_tier_parts, new Object[]{MoneyFormat.formatCurrency(this.amount, currency), (int)(this.total <= 0L ? 0L : this.amount / this.total)}, composer);
                w8_2.b(text, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                return Unit.a;
            }
            case 0: {
                String label = (String)this.label;
                Composer composer = (Composer)composerArg;
                ((Number)changedArg).intValue();
                // The changed bits come from the fixed 433 given to d_2.X, whatever changedArg
                // holds.
                int changed = d_2.X(433);
                DirectoryScreenKt.StatusChip(label, this.amount, this.total, composer, changed);
                return Unit.a;
            }
            case 1: 
        }
        // Kind 1 falls out of the switch to the AmountLine call.
        String label = (String)this.label;
        Composer composer = (Composer)composerArg;
        ((Number)changedArg).intValue();
        int changed = d_2.X(433);
        HtmlUtils.AmountLine(label, this.amount, this.total, composer, changed);
        return Unit.a;
    }
}
