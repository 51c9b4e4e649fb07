/*
 * Emits a Category's name, resolved with the held Context through FormatUtilsKt.categoryName, as
 * one w8_2.b text call on the composer it is invoked with. Every kind value runs the same steps,
 * so kind only selects a switch branch. Each call returns og.z_2.a.
 */
package app.wealth;

import android.content.Context;

import app.finance.Category;

import app.util.FormatUtilsKt;

import ch.e_2;

import l0.w8_2;

public final class ButtonContent implements e_2 {

    public final int kind;
    public final Context context;
    public final Category source;

    public ButtonContent(Context context, Category source, int kind) {
        this.kind = kind;
        this.context = context;
        this.source = source;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        int kind = this.kind;
        o0.o_2 composer = (o0.o_2) composerObject;
        switch (kind) {
            case 0:
                // The text is drawn unless the low two bits of changed equal 2 and composer.C()
                // returns true, in which case composer.P() is called. For example, changed 6 gives
                // 6 & 3 = 2, which depends on C(); changed 7 gives 3 and always draws.
                if ((((Integer) changedObject).intValue() & 3) == 2 && composer.C()) {
                    composer.P();
                } else {
                    // Only the text and the composer vary in this call; every other argument is a
                    // fixed zero, null or false, and the last int is 131070.
                    w8_2.b(FormatUtilsKt.categoryName(context, source), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                }
                return og.z_2.a;
            case 1:
                if ((((Integer) changedObject).intValue() & 3) == 2 && composer.C()) {
                    composer.P();
                } else {
                    w8_2.b(FormatUtilsKt.categoryName(context, source), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                }
                return og.z_2.a;
            case 2:
                if ((((Integer) changedObject).intValue() & 3) == 2 && composer.C()) {
                    composer.P();
                } else {
                    w8_2.b(FormatUtilsKt.categoryName(context, source), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                }
                return og.z_2.a;
            case 3:
                if ((((Integer) changedObject).intValue() & 3) == 2 && composer.C()) {
                    composer.P();
                } else {
                    w8_2.b(FormatUtilsKt.categoryName(context, source), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                }
                return og.z_2.a;
            default:
                if ((((Integer) changedObject).intValue() & 3) == 2 && composer.C()) {
                    composer.P();
                } else {
                    w8_2.b(FormatUtilsKt.categoryName(context, source), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                }
                return og.z_2.a;
        }
    }
}
