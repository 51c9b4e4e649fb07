/*
 * Renders a button from a label, a busy flag and a click callback, in one of two ways chosen by
 * constructor. Variant 0 calls l0.t3.b directly with onClick and with slot content built from
 * ButtonSlotContent around the label. Variant 1 hands the whole button to
 * CommitmentsScreenKt.ConfirmButton and passes busy unchanged, with flags fixed at o0.d_2.X(1).
 */
package app.ui;

import app.commitment.CommitmentsScreenKt;
import app.entry.ButtonSlotContent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ToggleContent implements Function2 {
    public final int variant;
    public final String label;
    public final boolean busy;

    public final Function0 onClick;

    public ToggleContent(Function0 onClick, boolean busy, String label) {
        this.variant = 0;
        this.onClick = onClick;
        this.busy = busy;
        this.label = label;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.variant) {
            case 0:
                o0.o_2 composer = (o0.o_2) composerArg;
                // Draws unless the low two bits of the flags equal 2 and composer.C() is true, in
                // which case it only calls P().
                if ((((Integer) changedArg).intValue() & 3) != 2 || !composer.C()) {
                    // A true busy gives false at the enabled position of the call.
                    boolean enabled = !this.busy;
                    // The slot content is rebuilt on every draw from the current stored label.
                    w0.a_2 content = w0.f_2.b(1209989231, new ButtonSlotContent(this.label, 9), composer);
                    l0.t3.b(this.onClick, null, enabled, null, null, null, null, null, content, composer, 805306368, 506);
                } else {
                    composer.P();
                }
                return Unit.INSTANCE;
            default:
                o0.o_2 composer2 = (o0.o_2) composerArg;
                ((Integer) changedArg).getClass();
                int changedFlags = o0.d_2.X(1);
                String labelText = this.label;
                boolean isBusy = this.busy;
                Function0 function0 = this.onClick;
                CommitmentsScreenKt.ConfirmButton(labelText, isBusy, function0, composer2, changedFlags);
                return Unit.INSTANCE;
        }
    }

    public ToggleContent(String label, boolean busy, Function0 onClick, int mask) {
        this.variant = 1;
        this.label = label;
        this.busy = busy;
        this.onClick = onClick;
    }
}
