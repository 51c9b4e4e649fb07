/*
 * Bundles the inputs for one of two detail widgets and draws it when invoked with a composer.
 * Variant 0 comes from the constructor that starts with the icon and calls
 * AccountContentKt.DetailDialog with an extra text. Variant 1 comes from the constructor that
 * starts with the title and calls HtmlUtils.LabeledField with a modifier. The shared extra field
 * holds either the String or the a1.r_2 object, and invoke casts it back according to variant.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DialogAction implements Function2 {

    public final int variant;
    public final String title;

    public final String message;

    public final Object extra;

    public final n1.f_2 icon;
    public final Function0 onClick;

    public final int changed;

    /**
     * defaultFlags is passed unchanged as the last argument in both variants. changed, by
     * contrast, gets bit 0 set and goes through o0.d_2.X, so a stored 2 arrives as X(3).
     */
    public final int defaultFlags;

    public final boolean enabled;

    public DialogAction(n1.f_2 icon, String title, String message, String extraText, boolean enabled, Function0 onClick, int changed, int defaultFlags) {
        this.variant = 0;
        this.title = title;
        this.message = message;
        this.extra = extraText;
        this.enabled = enabled;
        this.icon = icon;
        this.onClick = onClick;
        this.changed = changed;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.variant) {
            case 0:
                String extraText = (String) this.extra;
                o0.o_2 composer = (o0.o_2) composerArg;
                ((Integer) changedArg).getClass();
                int changedFlags = o0.d_2.X(this.changed | 1);
                n1.f_2 iconValue = this.icon;
                // DetailDialog takes the icon first, while LabeledField below takes it after the
                // modifier. Keep this order in mind when editing either call.
                AccountContentKt.DetailDialog(iconValue, this.title, this.message, extraText, this.enabled, this.onClick, composer, changedFlags, this.defaultFlags);
                break;
            default:
                a1.r_2 modifier = (a1.r_2) this.extra;
                o0.o_2 composer2 = (o0.o_2) composerArg;
                ((Integer) changedArg).getClass();
                int changedFlags2 = o0.d_2.X(this.changed | 1);
                HtmlUtils.LabeledField(this.title, this.message, this.enabled, modifier, this.icon, this.onClick, composer2, changedFlags2, this.defaultFlags);
                break;
        }
        return Unit.INSTANCE;
    }

    public DialogAction(String title, String message, boolean enabled, a1.r_2 modifier, n1.f_2 icon, Function0 onClick, int changed, int defaultFlags) {
        this.variant = 1;
        this.title = title;
        this.message = message;
        this.enabled = enabled;
        this.extra = modifier;
        this.icon = icon;
        this.onClick = onClick;
        this.changed = changed;
        this.defaultFlags = defaultFlags;
    }
}
