/*
 * Draws one labelled amount line when invoked with a composer. Variant 0 uses
 * ContributionComposablesKt.AmountLine and any other variant uses SummaryComposables.SummaryLine.
 * Both receive title, subtitle, amount and highlighted in the same order, plus the stored changed
 * value with bit 0 set via o0.d_2.X and defaultFlags unchanged.
 */
package app.ui;

import app.summary.SummaryComposables;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ParamAction implements Function2 {
    public final int variant;
    public final String title;
    public final String subtitle;

    /**
     * The amount is a long passed through unchanged, and this class does no scaling or formatting
     * of it.
     */
    public final long amount;

    public final int changed;

    public final int defaultFlags;
    public final boolean highlighted;

    /**
     * variant is the last constructor argument. 0 selects AmountLine and every other value selects
     * SummaryLine.
     */
    public ParamAction(String title, String subtitle, long amount, boolean highlighted, int changed, int defaultFlags, int variant) {
        this.variant = variant;
        this.title = title;
        this.subtitle = subtitle;
        this.amount = amount;
        this.highlighted = highlighted;
        this.changed = changed;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.variant) {
            case 0:
                o0.o_2 composer = (o0.o_2) composerArg;
                ((Integer) changedArg).getClass();
                int changedFlags = o0.d_2.X(this.changed | 1);
                String titleText = this.title;
                String subtitleText = this.subtitle;
                long amountValue = this.amount;
                boolean isHighlighted = this.highlighted;
                ContributionComposablesKt.AmountLine(titleText, subtitleText, amountValue, isHighlighted, composer, changedFlags, this.defaultFlags);
                break;
            default:
                o0.o_2 composer2 = (o0.o_2) composerArg;
                ((Integer) changedArg).getClass();
                int changedFlags2 = o0.d_2.X(this.changed | 1);
                SummaryComposables.SummaryLine(this.title, this.subtitle, this.amount, this.highlighted, composer2, changedFlags2, this.defaultFlags);
                break;
        }
        return Unit.INSTANCE;
    }
}
