/*
 * Replays SelectableCard with a title, icon, selected flag, count, click handler and modifier,
 * using the composer it is invoked with.
 */
package app.entry;

import app.coroutine.r_2;
import ch.a_2;
import ch.e_2;
import font.style.f_2;
import o0.d_2;
import o0.o_2;
import og.z_2;

/**
 * Recomposition lambda for the SelectableCard composable
 */

public final class SectionLambda implements e_2 {
    public final String title;
    public final f_2 icon;
    public final boolean selected;
    public final int count;
    public final a_2 onClick;
    public final r_2 modifier;
    public final int changed;
    public final int defaults;

    public SectionLambda(String str, f_2 icon, boolean z, int i, a_2 onClick, r_2 modifier, int i2, int i3) {
        this.title = str;
        this.icon = icon;
        this.selected = z;
        this.count = i;
        this.onClick = onClick;
        this.modifier = modifier;
        this.changed = i2;
        this.defaults = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        o_2 composer = (o_2) obj;
        // ORs 1 into changed, so 8 becomes 9; defaults passes unchanged as the last argument.
        int changedFlags = d_2.X(this.changed | 1);
        EntryFormKt.SelectableCard(this.title, this.icon, this.selected, this.count, this.onClick, this.modifier, composer, changedFlags, this.defaults);
        return z_2.a;
    }
}
