/*
 * Compose callback that redraws one selectable row from a captured name, label, boolean flag and
 * click Function0. Type 0 calls PayScheduleKt.StyleOption and any other type calls
 * SettingsScreenKt.SelectableOption. Both calls use flags from updateChangedFlags(1).
 */
package app.settings;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class OptionLambda implements Function2 {
    public final int type;
    public final String name;
    public final String label;
    public final boolean flag;
    public final Function0 provider;

    public OptionLambda(String name, String label, boolean flag, Function0 provider, int flags, int type) {
        this.type = type;
        this.name = name;
        this.label = label;
        this.flag = flag;
        this.provider = provider;
    }

    @Override
    public final Object invoke(Object c, Object o) {
        // The type is taken from the constructor argument as given, so for example 5 falls to the
        // default branch and draws SelectableOption.
        return switch (this.type) {
            case 0 -> {
                Composer composer = (Composer) c;
                int changed = ((Integer) o).intValue();
                // The flags passed on come from updateChangedFlags(1) and are the same on every
                // call.
                int capturedChanged = RecomposeScopeImplKt.updateChangedFlags(1);
                PayScheduleKt.StyleOption((String) this.name, (String) this.label, this.flag, (Function0) this.provider, composer, capturedChanged);
                yield Unit.INSTANCE;
            }
            default -> {
                Composer composer = (Composer) c;
                int changed = ((Integer) o).intValue();
                int capturedChanged = RecomposeScopeImplKt.updateChangedFlags(1);
                SettingsScreenKt.SelectableOption((String) this.name, (String) this.label, this.flag,
                        this.provider, composer, capturedChanged);
                yield Unit.INSTANCE;
            }
        };
    }
}
