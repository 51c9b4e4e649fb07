/*
 * Compose callback that redraws a picker from a captured option list, current value, selection
 * Function1 and dismiss Function0. Type 0 draws CountryPicker and any other type draws
 * CurrencyPicker.
 */
package app.settings;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class PickerLambda implements Function2 {
    public final int variant;
    /**
     * The list is handed to the picker as the same reference on every call.
     */
    public final List items;
    public final String name;
    public final Function1 source;
    public final Function0 provider;

    public PickerLambda(List options, String current, Function1 onSelected,
                        Function0 onDismiss, int flags, int type) {
        this.variant = type;
        this.items = options;
        this.name = current;
        this.source = onSelected;
        this.provider = onDismiss;
    }

    @Override
    public final Object invoke(Object c, Object o) {
        // The casts and the flag computation run before the switch. Both pickers therefore receive
        // flags from updateChangedFlags(1), and a wrong argument type fails the same way in either
        // branch.
        Composer composer = (Composer) c;
        int changed = ((Integer) o).intValue();
        int capturedChanged = RecomposeScopeImplKt.updateChangedFlags(1);
        return switch (this.variant) {
            case 0 -> {
                SettingsScreenKt.CountryPicker(this.items, this.name, this.source, this.provider, composer, capturedChanged);
                yield Unit.INSTANCE;
            }
            default -> {
                SettingsScreenKt.CurrencyPicker(this.items, this.name, this.source, this.provider, composer, capturedChanged);
                yield Unit.INSTANCE;
            }
        };
    }
}
