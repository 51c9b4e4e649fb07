/*
 * Replays a selectable choice composable with a label, icon, selected flag, modifier and click
 * handler. m picks LabeledIconButton for 0, HtmlUtils.ChoiceCard for 1 and BudgetScreenKt.KindCard
 * for any other value. All three receive the same arguments in the same order.
 */
package app.entry;

import app.coroutine.r_2;
import app.budget4.BudgetScreenKt;
import app.ui.HtmlUtils;
import ch.a_2;
import ch.e_2;
import font.style.f_2;
import o0.d_2;
import o0.o_2;
import og.z_2;

/**
 * Lambdas for EntryFormKt
 */
public final class ChoiceLambda implements e_2 {

    /**
     * Taken from the constructor's last parameter, mode.
     */
    public final int m;
    public final String label;
    public final f_2 icon;
    public final boolean selected;
    public final r_2 modifier;
    public final a_2 onClick;

    public ChoiceLambda(String label, f_2 icon, boolean selected, r_2 modifier, a_2 onClick, int i, int mode) {
        this.m = mode;
        this.label = label;
        this.icon = icon;
        this.selected = selected;
        this.modifier = modifier;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (m) {
            case 0: {
                o_2 composer = (o_2) obj;
                // Every branch passes the constant 1 to X, so the call uses no stored changed or
                // default flags.
                int changedFlags = d_2.X(1);
                EntryFormKt.LabeledIconButton(this.label, this.icon, this.selected, this.modifier, this.onClick, composer, changedFlags);
                return z_2.a;
            }
            case 1: {
                o_2 composer = (o_2) obj;
                int changedFlags = d_2.X(1);
                HtmlUtils.ChoiceCard(this.label, this.icon, this.selected, this.modifier, this.onClick, composer, changedFlags);
                return z_2.a;
            }
            default: {
                o_2 composer = (o_2) obj;
                int changedFlags = d_2.X(1);
                BudgetScreenKt.KindCard(this.label, this.icon, this.selected, this.modifier, this.onClick, composer, changedFlags);
                return z_2.a;
            }
        }
    }
}
