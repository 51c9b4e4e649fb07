/*
 * Draws an arrow-back icon button labelled with R.string.entry_back whose click calls back() on
 * the stored FinanceViewModel. The click target is a SettingsRefAction naming
 * FinanceViewModel.back with signature back()V. It is kept in the composer's remembered slot and
 * rebuilt only when a different view model instance arrives. Both kinds draw the same button and
 * differ only in the last number given to SettingsRefAction.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.vector.ImageVector;

import com.talrara.gestionfinancesperso.R;

import app.core.AutoMirroredIcons;
import app.core.StringResources;
import app.entry.EntryFormKt;
import app.settings.SettingsRefAction;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.reflect.KFunction;

public final class BackButtonContent implements Function2 {

    public final int kind;

    public BackButtonContent(FinanceViewModel screen, int kind) {
        this.kind = kind;
        this.screen = screen;
    }

    /**
     * The view model whose back() the button calls; it is the only remember key.
     */
    public final FinanceViewModel screen;

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) composerArg;
                // Skips through skipToGroupEnd when the low two bits of the changed mask are 2 and
                // the composer allows skipping. For example, mask 2 gives 2 & 3 = 2 and may skip,
                // while mask 1 always draws.
                if ((((Integer) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    ImageVector icon = AutoMirroredIcons.arrowBack();
                    String label = StringResources.stringResource(R.string.entry_back, composer);
                    FinanceViewModel screen = this.screen;
                    // changedInstance compares by identity, so a new view model object rebuilds
                    // the reference even if it equals the old one.
                    boolean changed = composer.changedInstance(screen);
                    Object rememberedValue = composer.rememberedValue();
                    // On the first composition the slot holds Composer.Companion.getEmpty(), so
                    // the reference is always built once before any reuse.
                    if (changed || rememberedValue == Composer.Companion.getEmpty()) {
                        SettingsRefAction reference = new app.settings.SettingsRefAction(0, screen, FinanceViewModel.class, "back", "back()V", 0, 16);
                        composer.updateRememberedValue(reference);
                        rememberedValue = reference;
                    }
                    // The remembered object is cast through KFunction to Function0, so
                    // SettingsRefAction has to implement both or this line throws
                    // ClassCastException.
                    EntryFormKt.IconButtonWithDescription(icon, label, (Function0) (KFunction) rememberedValue, composer, 0);
                }
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) composerArg;
                if ((((Integer) changedArg).intValue() & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                } else {
                    ImageVector icon2 = AutoMirroredIcons.arrowBack();
                    String label2 = StringResources.stringResource(R.string.entry_back, composer2);
                    FinanceViewModel screen2 = this.screen;
                    boolean changed2 = composer2.changedInstance(screen2);
                    Object rememberedValue2 = composer2.rememberedValue();
                    if (changed2 || rememberedValue2 == Composer.Companion.getEmpty()) {
                        SettingsRefAction reference2 = new app.settings.SettingsRefAction(0, screen2, FinanceViewModel.class, "back", "back()V", 0, 29);
                        composer2.updateRememberedValue(reference2);
                        rememberedValue2 = reference2;
                    }
                    EntryFormKt.IconButtonWithDescription(icon2, label2, (Function0) (KFunction) rememberedValue2, composer2, 0);
                }
                return Unit.INSTANCE;
        }
    }
}
