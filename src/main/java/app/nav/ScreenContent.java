/*
 * Composable screen body. Unless the composer can skip, it lays out a scaffold with two
 * composable-lambda slots: a DashboardLambda given the items, title, navigator and enabled flag,
 * and ScreenSections given the navigator, subtitle and the four states. While dialogState holds
 * true, it also shows a date selection dialog fed by monthState and flagState, with a remembered
 * ActionTask as its callback.
 */
package app.nav;

import java.util.List;

import app.composable.ComposableLambdas;
import app.dashboard.DashboardLambda;
import app.entry.EntryFormKt;
import app.functions.Lambda0;
import app.functions.Lambda2;
import app.result.UnitValue;
import app.routing.AppNavigator;
import app.runtime.ComposeContext;
import app.runtime.ComposerEmpty;
import app.runtime.MutableState2;
import app.ui.compose.ActionTask;
import app.ui.compose.ScreenSections;
import app.widgets.Category;

public final class ScreenContent implements Lambda2 {
    public final MutableState2 dialogState;
    public final MutableState2 monthState;
    public final boolean enabled;
    public final MutableState2 flagState;
    public final List items;
    public final String title;
    public final AppNavigator navigator;
    public final String subtitle;
    public final MutableState2 extraState;

    public ScreenContent(MutableState2 dialogState, MutableState2 monthState, MutableState2 flagState, boolean enabled, List items, String title, AppNavigator navigator, String subtitle, MutableState2 extraState) {
        this.dialogState = dialogState;
        this.monthState = monthState;
        this.flagState = flagState;
        this.enabled = enabled;
        this.items = items;
        this.title = title;
        this.navigator = navigator;
        this.subtitle = subtitle;
        this.extraState = extraState;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        ComposeContext composer = (ComposeContext) composerObject;
        // Uses the same skip rule as the other composables: when the low two bits of changed equal
        // 2 and skipping is allowed, nothing is emitted.
        if ((((Integer) changedObject).intValue() & 3) == 2 && composer.canSkip()) {
            composer.skipToEnd();
        } else {
            Category.scaffold(null, null, ComposableLambdas.lambda(600365003, new DashboardLambda(3, this.items, this.title, this.navigator, this.enabled), composer), null, null, 0, 0L, 0L, null, ComposableLambdas.lambda(-716884927, new ScreenSections(this.navigator, this.subtitle, this.extraState, this.dialogState, this.monthState, this.flagState, 3), composer), composer, 805306752, 507);
            if ((Boolean) this.dialogState.getValue()) {
                // Each branch opens its own group key, and the single endGroup below closes
                // whichever one was opened, so the group stack stays balanced.
                composer.startGroup(-410957610);
                // Recreate the stored callback only when one of its states changed
                boolean changed = composer.hasChanged(this.dialogState) | composer.hasChanged(this.monthState) | composer.hasChanged(this.flagState);
                Object callback = composer.storedValue();
                // ComposerEmpty.EMPTY marks a slot with nothing stored yet, as on the first
                // composition, which also forces the callback to be created.
                if (changed || callback == ComposerEmpty.EMPTY) {
                    callback = new ActionTask(this.dialogState, this.monthState, this.flagState, 11);
                    composer.storeValue(callback);
                }
                EntryFormKt.DateSelectionDialog((Lambda0) callback, (Long) this.monthState.getValue(), (Boolean) this.flagState.getValue(), null, composer, 0);
            } else {
                composer.startGroup(-431962094);
            }
            composer.endGroup(false);
        }
        return UnitValue.INSTANCE;
    }
}
