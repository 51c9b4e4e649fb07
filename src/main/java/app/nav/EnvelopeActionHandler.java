/*
 * Composable lambda that renders MainScreen.MainContent for the captured MainViewModel. Both
 * variants make the identical call with GroupFlags.update(1). The changed argument is used only by
 * the cast and getClass, which throw ClassCastException for a non-Integer and NullPointerException
 * for null.
 */
package app.nav;

import app.functions.Lambda2;
import app.result.UnitValue;
import app.runtime.ComposeContext;
import app.runtime.GroupFlags;

public final class EnvelopeActionHandler implements Lambda2 {
    public final int variant;
    public final MainViewModel state;

    public EnvelopeActionHandler(MainViewModel mainViewModel, int ignored, int variant) {
        this.variant = variant;
        this.state = mainViewModel;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        int variant = this.variant;
        MainViewModel mainViewModel = this.state;
        ComposeContext composer = (ComposeContext) composerObject;
        ((Integer) changedObject).getClass();
        switch (variant) {
            case 0:
                MainScreen.MainContent(mainViewModel, composer, GroupFlags.update(1));
                break;
            default:
                MainScreen.MainContent(mainViewModel, composer, GroupFlags.update(1));
                break;
        }
        return UnitValue.INSTANCE;
    }
}
