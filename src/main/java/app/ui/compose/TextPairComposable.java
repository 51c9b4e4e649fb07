/*
 * Holds a title and a subtitle. When invoked with an o_2, it hands them to one of five two-string
 * functions from different packages, chosen by kind, then returns Unit.INSTANCE.
 */
package app.ui.compose;

import account.AccountContentKt;
import admin.AdminUi;
import app.budget.ui.TresoryComposablesKt;
import app.ui.RistScreens;
import ch.Function2;
import o0.d_2;
import o0.o_2;
import og.Unit;

public final class TextPairComposable implements Function2 {
    public final int kind;
    public final String subtitle;
    public final String title;

    public TextPairComposable(String title, int i, int kind, String subtitle) {
        this.kind = kind;
        this.title = title;
        this.subtitle = subtitle;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        o_2 composer = (o_2) obj;
        ((Integer) obj2).intValue();
        // Kinds 0 to 3 map to DreamScreenKt, TresoryComposablesKt, RistScreens and
        // AccountContentKt in that order; any other kind uses AdminUi. The title always comes
        // before the subtitle.
        switch (this.kind) {
            case 0:
                DreamScreenKt.LabeledValue(this.title, this.subtitle, composer, d_2.X(1));
                break;
            case 1:
                // Only this branch passes 7 to d_2.X; all the others pass 1.
                TresoryComposablesKt.LabeledValue(this.title, this.subtitle, composer, d_2.X(7));
                break;
            case 2:
                RistScreens.sectionHeader(this.title, this.subtitle, composer, d_2.X(1));
                break;
            case 3:
                AccountContentKt.LabeledValueRow(this.title, this.subtitle, composer, d_2.X(1));
                break;
            default:
                AdminUi.LabelValueRow(this.title, this.subtitle, composer, d_2.X(1));
                break;
        }
        return Unit.INSTANCE;
    }
}
