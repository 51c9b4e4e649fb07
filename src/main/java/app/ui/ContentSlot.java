/*
 * Shows the short month label for one period of a RotationState. Both kinds run the same code: the
 * result of getPeriodDate(period) is formatted by RistScreensKt.formatMonthShort and passed as
 * text to w8_2.b. When the low two bits of the int argument are 2 and composer.C() is true,
 * composer.P() is called instead.
 */
package app.ui;

import ch.e_2;
import l0.w8_2;
import o0.o_2;
import og.z_2;

public final class ContentSlot implements e_2 {
    public final int kind;
    public final RotationState state;
    public final int period;

    /**
     * The period is the middle argument and kind the last. Both are ints, so swapping them
     * compiles but shows a different period.
     */
    public ContentSlot(RotationState rotationState, int i, int i2) {
        this.kind = i2;
        this.state = rotationState;
        this.period = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                o_2 composer = (o_2) obj;
                if ((((Integer) obj2).intValue() & 3) != 2 || !composer.C()) {
                    // Only the text argument depends on this slot; every other argument to w8_2.b
                    // is a fixed value.
                    w8_2.b(RistScreensKt.formatMonthShort(this.state.getPeriodDate(this.period)), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                } else {
                    composer.P();
                }
                return z_2.a;
            default:
                composer = (o_2) obj;
                if ((((Integer) obj2).intValue() & 3) != 2 || !composer.C()) {
                    w8_2.b(RistScreensKt.formatMonthShort(this.state.getPeriodDate(this.period)), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                } else {
                    composer.P();
                }
                return z_2.a;
        }
    }
}
