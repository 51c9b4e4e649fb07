/*
 * Compose callback that draws SettingsScreenKt.AccountsSection from a captured SettingsUiState,
 * SettingsExtras and HomeViewModel. The variant numbering is the reverse of AboutSectionLambda.
 * Here the overload with the trailing int sets variant 0, which always redraws with
 * updateChangedFlags(1). The three-argument overload sets 1, which can skip.
 */
package app.settings;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AccountsSectionLambda implements Function2 {
    public final int variant;
    public final SettingsUiState owner;
    public final SettingsExtras handler;
    public final HomeViewModel state;

    public AccountsSectionLambda(SettingsUiState uiState, SettingsExtras extras, HomeViewModel home, int marker) {
        this.variant = 0;
        this.owner = uiState;
        this.handler = extras;
        this.state = home;
    }

    public AccountsSectionLambda(SettingsUiState uiState,
            SettingsExtras extras, HomeViewModel home) {
        this.variant = 1;
        this.owner = uiState;
        this.handler = extras;
        this.state = home;
    }

    @Override
    public final Object invoke(Object c, Object o) {
        // Both casts run before the switch. A non-Integer second argument or a non-Composer first
        // argument therefore fails with ClassCastException in either variant.
        int changedValue = ((Integer) o).intValue();
        Composer composer = (Composer) c;
        return switch (this.variant) {
            case 0 -> {
                int uiFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                SettingsScreenKt.AccountsSection((SettingsUiState) this.owner, (SettingsExtras) this.handler, (HomeViewModel) this.state, composer, uiFlags);
                yield Unit.INSTANCE;
            }
            default -> {
                int changed = changedValue & 3;
                // This is the same skip test the other section callbacks use. Low bits equal to 2
                // plus a skipping composer jump to the group end instead of redrawing.
                if (changed != 2 || !composer.getSkipping()) {
                    SettingsScreenKt.AccountsSection((SettingsUiState) this.owner, (SettingsExtras) this.handler, (HomeViewModel) this.state, composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                yield Unit.INSTANCE;
            }
        };
    }
}
