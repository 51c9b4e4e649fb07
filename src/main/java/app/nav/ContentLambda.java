/*
 * Composable body for one bottom-bar Tab. Variant 0 draws the tab's icon and passes it the
 * resolved label string, and any other variant draws the label as text. Both branches first check
 * whether the call can be skipped, and the method always returns the Unit instance.
 */
package app.nav;

import app.core.StringResources;
import app.functions.Lambda2;
import app.result.UnitValue;
import app.runtime.ComposeContext;
import app.widgets.IconComposables;
import app.widgets.TextComposables;

public final class ContentLambda implements Lambda2 {
    public final int variant;
    public final Tab tab;

    public ContentLambda(Tab tab, int variant) {
        this.variant = variant;
        this.tab = tab;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        UnitValue unit = UnitValue.INSTANCE;
        int variant = this.variant;
        Tab tab = this.tab;
        ComposeContext composer = (ComposeContext) composerObject;
        int changed = ((Integer) changedObject).intValue();
        switch (variant) {
            case 0:
                // Skips only when the low two bits of changed equal 2 and the composer allows
                // skipping: changed 2 gives 2 & 3 = 2 and may skip, while changed 3 or 0 always
                // draws.
                if ((changed & 3) != 2 || !composer.canSkip()) {
                    IconComposables.icon(tab.icon, StringResources.resolve(tab.labelRes, composer), null, 0L, composer, 0, 12);
                    break;
                } else {
                    composer.skipToEnd();
                    break;
                }
            default:
                if ((changed & 3) != 2 || !composer.canSkip()) {
                    TextComposables.text(StringResources.resolve(tab.labelRes, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                    break;
                } else {
                    composer.skipToEnd();
                    break;
                }
        }
        return unit;
    }
}
