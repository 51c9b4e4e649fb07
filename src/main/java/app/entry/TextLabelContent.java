/*
 * Draws the stored icon and label with a modifier from c_2.m and 20, for use inside form fields.
 * Both modeId branches run identical code.
 */
package app.entry;

import app.coroutine.r_2;
import ch.e_2;
import l0.j3_2;
import font.style.f_2;
import o0.o_2;
import og.z_2;

/**
 * Lambdas for TextField and Icon composables in form fields
 */

public final class TextLabelContent implements e_2 {
    public final int modeId;
    public final f_2 icon;
    public final String label;

    public TextLabelContent(int mode, String label, f_2 icon) {
        this.modeId = mode;
        this.icon = icon;
        this.label = label;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch(modeId) {
    case 0:
        {
        o_2 composer = (o_2) obj;
        // Calls composer.P instead of drawing when the low two bits of the second argument equal 2
        // and composer.C is true. For example, 14 & 3 = 2.
        if ((((Integer) obj2).intValue() & 3) == 2 && composer.C()) {
        composer.P();
        }else {
        r_2 modifier = androidx.compose.foundation.layout.c_2.m(a1.o_2.a, 20);
        // Passes the icon, label and modifier first, then 0L, the composer and the fixed values
        // 384 and 8.
        j3_2.b(this.icon, this.label, modifier, 0L, composer, 384, 8);
        }
        return z_2.a;
    }
    default:
    {
        o_2 composer = (o_2) obj;
        if ((((Integer) obj2).intValue() & 3) == 2 && composer.C()) {
        composer.P();
        }else {
        r_2 modifier = androidx.compose.foundation.layout.c_2.m(a1.o_2.a, 20);
        j3_2.b(this.icon, this.label, modifier, 0L, composer, 384, 8);
        }
        return z_2.a;
    }}
    }
}
