/*
 * Two-argument Compose callback that draws SettingsScreenKt.AboutSection from a captured
 * SettingsUiState and SettingsExtras. The constructor chosen fixes the variant. The two-argument
 * constructor gives 0, which can skip the section. The one with an extra int gives 1, which always
 * redraws, passing flags from RecomposeScopeImplKt.updateChangedFlags(1).
 */
package app.settings;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AboutSectionLambda implements Function2 {
    public final int variant;
    public final SettingsUiState owner;
    public final SettingsExtras handler;

    public AboutSectionLambda(SettingsUiState uiState, SettingsExtras extras) {
        this.variant = 0;
        this.owner = uiState;
        this.handler = extras;
    }
    public AboutSectionLambda(SettingsUiState uiState, SettingsExtras extras, int marker) {
        this.variant = 1;
        this.owner = uiState;
        this.handler = extras;
    }
    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        return switch (this.variant) {
            case 0 -> {
                final Composer c = (Composer) composerArg;
                final int changed = ((Integer) changedArg).intValue();
                // The body is skipped only when the low two bits of changed equal 2 and the
                // composer reports skipping. For example, changed 6 (binary 110) has low bits 2,
                // so it skips while skipping is on; changed 1 has low bits 1 and always redraws.
                if ((changed & 3) != 2 || !c.getSkipping()) {
                    SettingsScreenKt.AboutSection((SettingsUiState) this.owner, (SettingsExtras) this.handler, c, 0);
                } else {
                    c.skipToGroupEnd();
                }
                yield Unit.INSTANCE;
            }
            default -> {
                final Composer c = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                final int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                SettingsScreenKt.AboutSection((SettingsUiState) this.owner, (SettingsExtras) this.handler, c, updatedFlags);
                yield Unit.INSTANCE;
            }
        };
    }
}
