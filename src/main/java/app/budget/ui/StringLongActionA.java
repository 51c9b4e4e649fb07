/*
 * Draws a label-value row with two longs as a Compose content lambda; kind 0 makes it clickable
 * through ClickableLabelValueRow and any other kind shows it through LabeledAmount.
 */
package app.budget.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.coroutine.Modifier2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class StringLongActionA implements Function2 {
    public final int kind;
    public final String label;
    public final String value;
    public final long primary;
    public final long secondary;
    public final Object extra;

    /**
     * extra must be a Function0 click action for kind 0 and a Modifier2 for any other kind, or the
     * cast in invoke throws when the lambda is composed; the last int becomes kind.
     */
    public StringLongActionA(String str, String str2, long j, long j2, Object obj, int i, int i2) {
        this.kind = i2;
        this.label = str;
        this.value = str2;
        this.primary = j;
        this.secondary = j2;
        this.extra = obj;
    }

    @Override // Function2
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        Object extra = this.extra;
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        switch (kind) {
            case 0:
                // Both branches pass the same fixed constant to updateChangedFlags.
                int iChangedInstance = RecomposeScopeImplKt.updateChangedFlags(3457);
                BudgetHubKt.ClickableLabelValueRow(this.label, this.value, this.primary, this.secondary, (Function0) extra, composer, iChangedInstance);
                return Unit.INSTANCE;
            default:
                int iChangedInstance2 = RecomposeScopeImplKt.updateChangedFlags(3457);
                TresoryComposablesKt.LabeledAmount(this.label, this.value, this.primary, this.secondary, (Modifier2) extra, composer, iChangedInstance2);
                return Unit.INSTANCE;
        }
    }
}
