/*
 * Compose callback over a captured HomeViewModel that draws either SettingsScreenKt.PrivacySection
 * or AdminUi.AdminScreen. Variants 0 and 2 draw PrivacySection; 1 and the default branch draw
 * AdminScreen. Variants 0 and 1 apply the skip test on changed and pass 0 as flags. Variant 2 and
 * the default branch always redraw with updateChangedFlags(1).
 */
package app.settings;

import admin.AdminUi;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PrivacyAdminLambda implements Function2 {
    public final int variant;
    public final HomeViewModel state;

    public PrivacyAdminLambda(HomeViewModel homeViewModel, int type) {
        this.variant = type;
        this.state = homeViewModel;
    }

    public PrivacyAdminLambda(HomeViewModel homeViewModel, int marker, int type) {
        this.variant = type;
        this.state = homeViewModel;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // For example, variants 3 and 9 both reach the default branch and draw AdminScreen without
        // the skip test.
        return switch (this.variant) {
            case 0 -> {
                Composer c = (Composer) composerArg;
                int changed = ((Integer) changedArg).intValue();
                // changed 2 or 6 (low bits binary 10) skips when the composer is skipping. changed
                // 0 or 1 always redraws.
                if ((changed & 3) != 2 || !c.getSkipping()) {
                    SettingsScreenKt.PrivacySection(this.state, c, 0);
                } else {
                    c.skipToGroupEnd();
                }
                yield Unit.INSTANCE;
            }
            case 1 -> {
                Composer c = (Composer) composerArg;
                int changed = ((Integer) changedArg).intValue();
                if ((changed & 3) != 2 || !c.getSkipping()) {
                    AdminUi.AdminScreen(this.state, c, 0);
                } else {
                    c.skipToGroupEnd();
                }
                yield Unit.INSTANCE;
            }
            case 2 -> {
                Composer c = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                // This flags value is fixed and does not depend on changedArg.
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                SettingsScreenKt.PrivacySection(this.state, c, updatedFlags);
                yield Unit.INSTANCE;
            }
            default -> {
                Composer c = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                AdminUi.AdminScreen(this.state, c, updatedFlags);
                yield Unit.INSTANCE;
            }
        };
    }
}
