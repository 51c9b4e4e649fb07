/*
 * Replays TitledListItemCard with a title, subtitle, icon, four long color values, a selected flag
 * and a click handler, using the composer it is invoked with.
 */
package app.entry;

import ch.a_2;
import ch.e_2;
import font.style.f_2;
import o0.d_2;
import o0.o_2;
import og.z_2;

/**
 * Recomposition lambda for the TitledListItemCard composable
 */

public final class ContentLambda implements e_2 {
    public final String title;
    public final String subtitle;
    public final f_2 icon;
    /**
     * The four colors keep constructor order, from first to fourth; invoke does not reorder them.
     */
    public final long firstColor;
    public final long secondColor;
    public final long thirdColor;
    public final long fourthColor;
    public final boolean selected;
    public final a_2 onClick;
    public final int changed;
    public final int defaults;

    public ContentLambda(String str, String str2, f_2 icon, long j, long j2, long j3, long j4, boolean z, a_2 onClick, int i, int i2) {
        this.title = str;
        this.subtitle = str2;
        this.icon = icon;
        this.firstColor = j;
        this.secondColor = j2;
        this.thirdColor = j3;
        this.fourthColor = j4;
        this.selected = z;
        this.onClick = onClick;
        this.changed = i;
        this.defaults = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        o_2 composer = (o_2) obj;
        // Sets the low bit of changed, so 0 becomes 1 and 6 becomes 7; defaults passes unchanged.
        int changedFlags = d_2.X(this.changed | 1);
        EntryFormKt.TitledListItemCard(this.title, this.subtitle, this.icon, this.firstColor, this.secondColor, this.thirdColor, this.fourthColor,
            this.selected, this.onClick, composer, changedFlags, this.defaults);
        return z_2.a;
    }
}
