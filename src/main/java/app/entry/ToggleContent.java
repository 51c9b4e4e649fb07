/*
 * Passes the stored income flag, allow-income flag and toggle callback to
 * EntryFormKt.IncomeSection, with the first argument cast to o_2 and the fixed value d_2.X(7).
 */
package app.entry;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import o0.d_2;
import o0.o_2;

public final class ToggleContent implements Function2 {
    public final boolean $isIncome;
    public final boolean $allowIncome;
    public final Function0 $onIncomeToggle;

    /**
     * The trailing int is not stored.
     */
    public ToggleContent(boolean z, boolean z2, Function0 function0, int i) {
        this.$isIncome = z;
        this.$allowIncome = z2;
        this.$onIncomeToggle = function0;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).intValue();
        EntryFormKt.IncomeSection(this.$isIncome, this.$allowIncome, this.$onIncomeToggle, (o_2) obj, d_2.X(7));
        return Unit.INSTANCE;
    }
}
