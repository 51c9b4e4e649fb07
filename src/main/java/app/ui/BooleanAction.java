/*
 * Wraps one of two UI calls as a two-argument function taking a composer and a changed-flags
 * integer. Variant 0 renders through l0.t3.n with HtmlUtils.textButtonContent, and variant 1
 * renders SettingsComposables.SwitchRow. Each constructor fixes its variant, and content and
 * enabled feed both calls.
 */
package app.ui;

import app.settings.SettingsComposables;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class BooleanAction implements Function2 {

    public final int variant;
    public final Function0 content;
    public final boolean enabled;

    public BooleanAction(Function0 content, boolean enabled) {
        this.variant = 0;
        this.content = content;
        this.enabled = enabled;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.variant) {
            case 0:
                o0.o_2 composer = (o0.o_2) composerArg;
                // Renders unless the low two bits of the changed flags equal 2 and composer.C() is
                // true, in which case it calls composer.P() instead.
                if ((((Integer) changedArg).intValue() & 3) != 2 || !composer.C()) {
                    // The call receives !enabled, so a true enabled flag is passed as false at
                    // this position.
                    l0.t3.n(this.content, null, !this.enabled, null, null, null, HtmlUtils.textButtonContent, composer, 805306368, 506);
                } else {
                    composer.P();
                }
                return Unit.INSTANCE;
            default:
                o0.o_2 composer2 = (o0.o_2) composerArg;
                ((Integer) changedArg).getClass();
                // The incoming flags are only type-checked, and SwitchRow always gets o0.d_2.X(1).
                int changedFlags = o0.d_2.X(1);
                boolean isEnabled = this.enabled;
                Function0 function0 = this.content;
                SettingsComposables.SwitchRow(isEnabled, function0, composer2, changedFlags);
                return Unit.INSTANCE;
        }
    }

    public BooleanAction(boolean enabled, Function0 content, int mask) {
        this.variant = 1;
        this.enabled = enabled;
        this.content = content;
    }
}
