/*
 * Renders one of two buttons bound to a nullable Long amount and a c_2 callback, picked by kind.
 * Each branch keeps a NullableLongAction in the composer, rebuilt when either g call returns true
 * or L returns k_2.a, and passes it to t3.n with a label. Kind 0 builds that action with kind 3
 * and enables the button only for a positive amount. Other kinds build it with kind 4 and enable
 * it for any non-null amount.
 */
package app.ui;

import app.budget4.TabKt;
import app.ui.compose.NullableLongAction;
import ch.a_2;
import ch.c_2;
import ch.e_2;
import l0.t3;
import o0.k_2;
import o0.o_2;
import og.z_2;

public final class NullableLongSlot implements e_2 {
    public final int kind;
    public final Long amount;
    public final c_2 onChange;

    public NullableLongSlot(Long l, c_2 function1, int i) {
        this.kind = i;
        this.amount = l;
        this.onChange = function1;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        o_2 composer;
        switch (this.kind) {
            case 0:
                composer = (o_2) obj;
                // Content is emitted unless the low two bits of the int argument are 2 and
                // composer.C() is true. In that case composer.P() runs instead.
                if ((((Integer) obj2).intValue() & 3) != 2 || !composer.C()) {
                    Object obj3;
                    boolean g = composer.g(this.amount) | composer.g(this.onChange);
                    Object L = composer.L();
                    if (g || L == k_2.a) {
                        obj3 = new NullableLongAction(this.amount, this.onChange, 3);
                        composer.e0(obj3);
                    } else {
                        obj3 = L;
                    }
                    // The enabled test gives false for null, false for 0 and true for 150. The
                    // label is HtmlUtils.saveLabel.
                    t3.n((a_2) obj3, null, this.amount != null && this.amount.longValue() > 0L, null, null, null, HtmlUtils.saveLabel, composer, 805306368, 506);
                } else {
                    composer.P();
                }
                return z_2.a;
            default:
                composer = (o_2) obj;
                if ((((Integer) obj2).intValue() & 3) != 2 || !composer.C()) {
                    Object obj4;
                    boolean g2 = composer.g(this.amount) | composer.g(this.onChange);
                    Object L2 = composer.L();
                    if (g2 || L2 == k_2.a) {
                        obj4 = new NullableLongAction(this.amount, this.onChange, 4);
                        composer.e0(obj4);
                    } else {
                        obj4 = L2;
                    }
                    // Here 0 and negative amounts still enable the button; only null disables it.
                    // The label is TabKt.clearLabel.
                    t3.n((a_2) obj4, null, this.amount != null, null, null, null, TabKt.clearLabel, composer, 805306368, 506);
                } else {
                    composer.P();
                }
                return z_2.a;
        }
    }
}
