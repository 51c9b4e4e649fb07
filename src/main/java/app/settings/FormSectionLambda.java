/*
 * Compose callback that replays one of two form composables with captured arguments. Variant 0,
 * built by the IncomeType constructor, calls PayScheduleKt.PayStyleSection. Variant 1, built by
 * the String constructor, calls FormFields.FormField. The shared slots change meaning with the
 * variant. Both calls pass the first stored flags word with bit 0 set through updateChangedFlags,
 * and the second flags word as stored.
 */
package app.settings;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import app.finance.IncomeType;
import app.ui.FormFields;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class FormSectionLambda implements Function2 {
    /**
     * Holds incomeType for variant 0 and label for variant 1.
     */
    public final Object first;
    /**
     * Holds onLastBusinessDayChange for variant 0 and currentValue for variant 1.
     */
    public final Object second;
    /**
     * Holds onPaidBeforeWeekendChange for variant 0 and fallbackValue for variant 1.
     */
    public final Object third;
    /**
     * Holds the Modifier for variant 0 and hintText for variant 1.
     */
    public final Object fourth;
    /**
     * Holds onPayDayChange for variant 0 and onValueChange for variant 1.
     */
    public final Function1 target;
    /**
     * Holds currentPayDay for variant 0 and keyboardType for variant 1.
     */
    public final int number;
    /**
     * Holds lastBusinessDay for variant 0 and markFilledWhenValid for variant 1.
     */
    public final boolean enabled;
    /**
     * Holds paidBeforeWeekend for variant 0 and isError for variant 1.
     */
    public final boolean flag;
    /**
     * First flags word, passed on with bit 0 set.
     */
    public final int changed;
    /**
     * Second flags word, passed on exactly as stored.
     */
    public final int changedOther;
    public final int variant;

    public FormSectionLambda(IncomeType incomeType, int currentPayDay, boolean lastBusinessDay,
            Function1 onPayDayChange, Function1 onLastBusinessDayChange,
            Function1 onPaidBeforeWeekendChange, boolean paidBeforeWeekend,
            Modifier mod, int flags, int flagsOther) {
        this.variant = 0;
        this.first = incomeType;
        this.number = currentPayDay;
        this.enabled = lastBusinessDay;
        this.target = onPayDayChange;
        this.second = onLastBusinessDayChange;
        this.third = onPaidBeforeWeekendChange;
        this.flag = paidBeforeWeekend;
        this.fourth = mod;
        this.changed = flags;
        this.changedOther = flagsOther;
    }

    public FormSectionLambda(String label, String currentValue, Function1 onValueChange,
                        boolean markFilledWhenValid, int keyboardType,
                        String fallbackValue, boolean isError, String hintText, int flags, int flagsOther) {
        this.variant = 1;
        this.first = label;
        this.second = currentValue;
        this.target = onValueChange;
        this.enabled = markFilledWhenValid;
        this.number = keyboardType;
        this.third = fallbackValue;
        this.flag = isError;
        this.fourth = hintText;
        this.changed = flags;
        this.changedOther = flagsOther;
    }

    @Override
    public final Object invoke(Object c, Object o) {
        return switch (this.variant) {
            case 0 -> {
                Composer composer = (Composer) c;
                int changed = ((Integer) o).intValue();
                // For example, flags 6 becomes 7 before updateChangedFlags. The argument order
                // below must match the slot meanings set by the IncomeType constructor.
                int capturedChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                PayScheduleKt.PayStyleSection(
                        (IncomeType) this.first,
                        this.number,
                        this.enabled,
                        this.target,
                        (Function1) this.second,
                        (Function1) this.third,
                        this.flag,
                        (Modifier) this.fourth,
                        composer,
                        capturedChanged,
                        this.changedOther);
                yield Unit.INSTANCE;
            }
            default -> {
                Composer composer = (Composer) c;
                int changed = ((Integer) o).intValue();
                // The slots are read back in FormField's parameter order, which matches the String
                // constructor.
                int capturedChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                FormFields.FormField(
                        (String) this.first,
                        (String) this.second,
                        this.target,
                        this.enabled,
                        this.number,
                        (String) this.third,
                        this.flag,
                        (String) this.fourth,
                        composer,
                        capturedChanged,
                        this.changedOther);
                yield Unit.INSTANCE;
            }
        };
    }
}
