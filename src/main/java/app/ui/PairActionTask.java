package app.ui;

import app.finance.Currency2;
import app.finance.EvdaliaPeriod;
import app.dashboard.ui.SharedUiComponents;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Field types depend on variant. Variant 0 needs first as EvdaliaPeriod, second as Currency2 and
 * third as Function0. Other variants need first as String, second as ch.c_2 and third as a1.r_2.
 * Mismatches throw ClassCastException on invoke.
 */
public final class PairActionTask implements Function2 {
    public final int variant;
    public final Object first;
    public final long amount;
    public final Object second;
    public final Object third;

    /**
     * mask is accepted but never stored.
     */
    public PairActionTask(int mask, int variant, long amount, Object first, Object second, Object third) {
        this.variant = variant;
        this.first = first;
        this.amount = amount;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.variant) {
            case 0:
                ((Integer) changedArg).getClass();
                // Flags are always built from the constant 1. changedArg is only unboxed, so a
                // null throws.
                int changedFlags = o0.d_2.X(1);
                Function0 function0 = (Function0) this.third;
                ContributionComposablesKt.PeriodRow((EvdaliaPeriod) this.first, this.amount, (Currency2) this.second, function0, (o0.o_2) composerArg, changedFlags);
                break;
            default:
                ((Integer) changedArg).getClass();
                int changedFlags2 = o0.d_2.X(1);
                ch.c_2 onChange = (ch.c_2) this.second;
                SharedUiComponents.FilePickerRow((String) this.first, this.amount, onChange, (a1.r_2) this.third, (o0.o_2) composerArg, changedFlags2);
                break;
        }
        return Unit.INSTANCE;
    }
}
