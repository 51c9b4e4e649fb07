/*
 * Compose callback that covers two sections over the same captured SettingsUiState and
 * HomeViewModel. Variants 0 and 2 draw CategoriesSection; 1 and every other value draw ProSection.
 * Variants 0 and 1 always redraw with flags from updateChangedFlags(1). Variant 2 and the default
 * branch apply the skip test on changed and pass 0. The variant is taken straight from the
 * constructor argument, so callers pick it by number.
 */
package app.settings;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CategoriesProLambda implements Function2 {
    public final int variant;
    public final SettingsUiState owner;
    public final HomeViewModel state;

    public CategoriesProLambda(SettingsUiState uiState, HomeViewModel home, int variant) {
        this.variant = variant;
        this.owner = uiState;
        this.state = home;
    }
    public CategoriesProLambda(SettingsUiState uiState, HomeViewModel home,
                          int marker, int variant) {
        this.variant = variant;
        this.owner = uiState;
        this.state = home;
    }

    @Override
    public final Object invoke(Object c, Object o) {
        int changedValue = ((Integer) o).intValue();
        Composer composer = (Composer) c;
        // A variant outside 0 to 2, for example 7, falls to the default branch and draws
        // ProSection with the skip test.
        return switch (this.variant) {
            case 0 -> {
                int capturedChanged = RecomposeScopeImplKt.updateChangedFlags(1);
                SettingsScreenKt.CategoriesSection((SettingsUiState) this.owner, (HomeViewModel) this.state,
                        composer, capturedChanged);
                yield Unit.INSTANCE;
            }
            case 1 -> {
                int capturedChanged = RecomposeScopeImplKt.updateChangedFlags(1);
                SettingsScreenKt.ProSection((SettingsUiState) this.owner, (HomeViewModel) this.state,
                        composer, capturedChanged);
                yield Unit.INSTANCE;
            }
            case 2 -> {
                int changed = changedValue & 3;
                // When the low two bits of changed equal 2 and the composer is skipping, there is
                // nothing to redraw, so the whole group is skipped.
                if (changed != 2 || !composer.getSkipping()) {
                    SettingsScreenKt.CategoriesSection((SettingsUiState) this.owner, (HomeViewModel) this.state, composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                yield Unit.INSTANCE;
            }
            default -> {
                int changed = changedValue & 3;
                if (changed != 2 || !composer.getSkipping()) {
                    SettingsScreenKt.ProSection((SettingsUiState) this.owner, (HomeViewModel) this.state, composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                yield Unit.INSTANCE;
            }
        };
    }
}
