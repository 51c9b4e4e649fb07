/*
 * Holds the arguments of one of three composable calls and replays that call when invoked with a
 * composer. Each constructor fixes modeId, and invoke picks the target by it. The primary,
 * secondary and function fields hold different types in each mode. The casts in invoke hold only
 * because each constructor stores the types its mode expects. Every branch returns og.z_2.a.
 */
package app.entry;

import app.dashboard.ui.SharedUiComponents;

/**
 * Recomposition lambdas for weightedPair, CalculatorDialog and SectionTitle.
 */
public final class ActionLambda implements ch.e_2 {

    /**
     * 0 means weightedPair, 1 means CalculatorDialog and 2 means SectionTitle; only the
     * constructors set it.
     */
    public final int modeId;
    public final Object primary;
    public final og.e_2 function;
    public final Object secondary;
    public final int changed;
    public final int defaults;

    public ActionLambda(w0.a_2 value, ch.e_2 onChange, ch.e_2 content, int i, int i2) {
        this.modeId = 0;
        this.primary = value;
        this.function = onChange;
        this.secondary = content;
        this.changed = i;
        this.defaults = i2;
    }

    public ActionLambda(String title, a1.r_2 modifier, ch.e_2 content, int i, int i2) {
        this.modeId = 2;
        this.primary = title;
        this.secondary = modifier;
        this.function = content;
        this.changed = i;
        this.defaults = i2;
    }

    public ActionLambda(int i, int i2, ch.a_2 dismiss, ch.c_2 onConfirm, String title) {
        this.modeId = 1;
        this.primary = title;
        this.changed = i;
        this.function = onConfirm;
        this.secondary = dismiss;
        this.defaults = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        o0.o_2 composer = (o0.o_2) obj;
        switch (modeId) {
            case 0:
                EntryFormKt.weightedPair((w0.a_2) this.primary, (ch.e_2) this.function, (ch.e_2) this.secondary, composer, o0.d_2.X(this.changed | 1), this.defaults);
                return og.z_2.a;
            case 2:
                SharedUiComponents.SectionTitle((String) this.primary, (a1.r_2) this.secondary, (ch.e_2) this.function, composer, o0.d_2.X(this.changed | 1), this.defaults);
                return og.z_2.a;
            default:
                // Mode 1 ORs 1 into defaults, not into changed, and passes changed unmodified as
                // the first argument. For example, defaults 4 reaches X as 5.
                SharedUiComponents.CalculatorDialog(this.changed, o0.d_2.X(this.defaults | 1), (ch.a_2) this.secondary, (ch.c_2) this.function, (String) this.primary, composer);
                return og.z_2.a;
        }
    }
}
