/*
 * Packages a forecast UI state, a currency and four callbacks into a Compose content lambda which,
 * when called with a Composer, draws TresoryScreen from them; every kind value reaches the same
 * call.
 */
package app.budget.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.budget.ForecastUiState;
import app.finance.Currency2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ChoiceActionWithCallbacks implements Function2 {
    public final int kind;
    public final ForecastUiState state;
    public final Currency2 currency;
    public final Function0 onFirst;
    public final Function0 onSecond;
    public final Function0 onThird;
    public final Function1 onSelect;

    /**
     * The last int becomes kind; the callbacks reach TresoryScreen in the order they arrive here,
     * so swapping two arguments swaps which screen action fires which callback.
     */
    public ChoiceActionWithCallbacks(ForecastUiState forecastUiState, Currency2 currency2, Function0 function0, Function0 function02, Function0 function03, Function1 function1, int i, int i2) {
        this.kind = i2;
        this.state = forecastUiState;
        this.currency = currency2;
        this.onFirst = function0;
        this.onSecond = function02;
        this.onThird = function03;
        this.onSelect = function1;
    }

    /**
     * The second argument is cast to Integer only to check it, so a null or non-Integer value
     * throws; the flags handed on are rebuilt from the constant 1 instead of from that value.
     */
    @Override // Function2
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        switch (kind) {
            case 0:
                int iChangedInstance = RecomposeScopeImplKt.updateChangedFlags(1);
                TresoryComposablesKt.TresoryScreen(this.state, this.currency, this.onFirst, this.onSecond, this.onThird, this.onSelect, composer, iChangedInstance);
                return Unit.INSTANCE;
            default:
                int iChangedInstance2 = RecomposeScopeImplKt.updateChangedFlags(1);
                TresoryComposablesKt.TresoryScreen(this.state, this.currency, this.onFirst, this.onSecond, this.onThird, this.onSelect, composer, iChangedInstance2);
                return Unit.INSTANCE;
        }
    }
}
