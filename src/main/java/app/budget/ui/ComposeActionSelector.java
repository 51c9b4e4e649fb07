/*
 * Holds a label, a value and a Modifier2 and, when Compose calls it with a Composer, draws the
 * pair through one label-value composable chosen by kind, passing the same three arguments to
 * each.
 */
package app.budget.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import annex.ui.AnnexScreens;
import app.coroutine.Modifier2;
import app.norrodor.NorroDorKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import app.ui.RistScreens;

/**
 * Shows one label and value with a modifier, picking the composable by kind: 0 LabelValueText, 1
 * RistScreens.kpiCard, 2 AnnexScreens.LabeledValue, any other value NorroDorKt.labelValueRow.
 * Reordering these cases changes what every existing kind code draws.
 */
public final class ComposeActionSelector implements Function2 {
    public final int kind;
    public final String label;
    public final String value;
    public final Modifier2 modifier;

    /**
     * The last int becomes kind; the first String is always shown as the label and the second as
     * the value, whatever composable kind picks.
     */
    public ComposeActionSelector(String str, String str2, Modifier2 modifier2, int i, int i2) {
        this.kind = i2;
        this.label = str;
        this.value = str2;
        this.modifier = modifier2;
    }

    /**
     * A null or non-Integer second argument throws on the cast check; the flags given to every
     * branch come from updateChangedFlags(1), not from that argument.
     */
    @Override // Function2
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        switch (kind) {
            case 0:
                int iChangedInstance = RecomposeScopeImplKt.updateChangedFlags(1);
                BudgetHubKt.LabelValueText(this.label, this.value, this.modifier, composer, iChangedInstance);
                return Unit.INSTANCE;
            case 1:
                int iChangedInstance2 = RecomposeScopeImplKt.updateChangedFlags(1);
                RistScreens.kpiCard(this.label, this.value, this.modifier, composer, iChangedInstance2);
                return Unit.INSTANCE;
            case 2:
                int iChangedInstance3 = RecomposeScopeImplKt.updateChangedFlags(1);
                AnnexScreens.LabeledValue(this.label, this.value, this.modifier, composer, iChangedInstance3);
                return Unit.INSTANCE;
            // Any kind outside 0 to 2, negatives included, falls here, so an unexpected kind still
            // draws a row instead of failing.
            default:
                int iChangedInstance4 = RecomposeScopeImplKt.updateChangedFlags(1);
                NorroDorKt.labelValueRow(this.label, this.value, this.modifier, composer, iChangedInstance4);
                return Unit.INSTANCE;
        }
    }
}
