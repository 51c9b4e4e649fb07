/*
 * Replays an icon-and-label composable with a click handler. Mode 0 calls LabeledIconCard, mode 1
 * calls IconButtonWithDescription, and any other value calls InfoSheetKt.showInfoSheet.
 */
package app.entry;

import app.ui.InfoSheetKt;
import ch.a_2;
import ch.e_2;
import font.style.f_2;
import o0.d_2;
import o0.o_2;
import og.z_2;

/**
 * Recomposition lambdas for LabeledIconCard, IconButtonWithDescription and showInfoSheet
 */

public final class NavigationLambda implements e_2 {

    /**
     * Set from the constructor's last parameter; values other than 0 and 1 select the info sheet.
     */
    public final int modeId;
    public final f_2 icon;
    public final String label;
    public final a_2 onClick;

    public NavigationLambda(f_2 icon, String label, a_2 onClick, int i, int mode) {
        this.modeId = mode;
        this.icon = icon;
        this.label = label;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (modeId) {
    case 0:{
        o_2 composer = (o_2) obj;
        int changedFlags = d_2.X(1);
        EntryFormKt.LabeledIconCard(this.icon, this.label, this.onClick, composer, changedFlags);
        return z_2.a;
}
    case 1:
{
        o_2 composer = (o_2) obj;
        int changedFlags = d_2.X(1);
        EntryFormKt.IconButtonWithDescription(this.icon, this.label, this.onClick, composer, changedFlags);
        return z_2.a;
}
    default:
{
        o_2 composer = (o_2) obj;
        // This branch passes 385 to X, while modes 0 and 1 pass 1.
        int changedFlags = d_2.X(385);
        InfoSheetKt.showInfoSheet(this.icon, this.label, this.onClick, composer, changedFlags);
        return z_2.a;
}
        }

}
}
