/*
 * Replays LabeledAmountRow with a label, detail text, two boolean flags and a click handler, using
 * the composer it is invoked with.
 */
package app.entry;

import ch.a_2;
import ch.e_2;
import o0.d_2;
import o0.o_2;
import og.z_2;

/**
 * Recomposition lambda for the LabeledAmountRow composable
 */

public final class FormLambda implements e_2 {

    public final String label;
    public final String detail;
    public final boolean first;
    public final boolean second;
    public final a_2 onClick;
    public final int changed;
    public final int defaults;

    public FormLambda(String str, String str2, boolean z, boolean z2, a_2 onClick, int i, int i2) {
        this.label = str;
        this.detail = str2;
        this.first = z;
        this.second = z2;
        this.onClick = onClick;
        this.changed = i;
        this.defaults = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        o_2 composer = (o_2) obj;
        // Sets the low bit of changed, so 2 becomes 3; defaults is passed unchanged as the last
        // argument.
        int changedFlags = d_2.X(this.changed | 1);
        EntryFormKt.LabeledAmountRow(this.label, this.detail, this.first, this.second, this.onClick, composer, changedFlags, this.defaults);
        return z_2.a;
    }
}
