/*
 * Packages the arguments for one of two header-style calls and runs it when invoked with a
 * composer. Variant 0 comes from the constructor taking two Function0 values and calls
 * HtmlUtils.ActionButtons. Variant 1 comes from the constructor taking two Strings and calls
 * BudgetScreenKt.BudgetHeader. primary and secondary are typed Object because they hold callbacks
 * in one variant and texts in the other, and invoke casts them back according to variant.
 */
package app.ui;

import app.budget4.BudgetScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComponentAction implements Function2 {
    public final int variant;

    public final String title;
    /**
     * Holds a Function0 under variant 0 and a String under variant 1. A mismatch fails with
     * ClassCastException in invoke.
     */
    public final Object primary;

    public final Object secondary;

    public final boolean selected;

    public final boolean enabled;
    public final Function0 onClick;

    /**
     * Both branches pass o0.d_2.X(changed | 1), so bit 0 is always set before X: a stored 4
     * becomes 5, and 5 stays 5.
     */
    public final int changed;

    public ComponentAction(String title, String primary, String secondary, boolean selected, boolean enabled, Function0 onClick, int changed) {
        this.variant = 1;
        this.title = title;
        this.primary = primary;
        this.secondary = secondary;
        this.selected = selected;
        this.enabled = enabled;
        this.onClick = onClick;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.variant) {
            case 0:
                ((Integer) changedArg).intValue();
                int changedFlags = o0.d_2.X(this.changed | 1);
                boolean isSelected = this.selected;
                boolean isEnabled = this.enabled;
                String titleText = this.title;
                Function0 secondaryAction = (Function0) this.secondary;
                Function0 primaryAction = (Function0) this.primary;
                // ActionButtons takes onClick before primaryAction and secondaryAction, so the
                // argument order differs from the field order.
                HtmlUtils.ActionButtons(isSelected, isEnabled, titleText, this.onClick, primaryAction, secondaryAction, (o0.o_2) composerArg, changedFlags);
                return Unit.INSTANCE;
            default:
                String primaryText = (String) this.primary;
                String secondaryText = (String) this.secondary;
                o0.o_2 composer = (o0.o_2) composerArg;
                ((Integer) changedArg).getClass();
                int changedFlags2 = o0.d_2.X(this.changed | 1);
                boolean isSelected2 = this.selected;
                boolean isEnabled2 = this.enabled;
                String titleText2 = this.title;
                Function0 function0 = this.onClick;
                BudgetScreenKt.BudgetHeader(titleText2, primaryText, secondaryText, isSelected2, isEnabled2, function0, composer, changedFlags2);
                return Unit.INSTANCE;
        }
    }

    public ComponentAction(boolean selected, boolean enabled, String title, Function0 onClick, Function0 primary, Function0 secondary, int changed) {
        this.variant = 0;
        this.selected = selected;
        this.enabled = enabled;
        this.title = title;
        this.onClick = onClick;
        this.primary = primary;
        this.secondary = secondary;
        this.changed = changed;
    }
}
