/*
 * Wraps a forecast UI state, a currency and seven callbacks in a Compose content lambda that draws
 * BudgetHubContent; every kind value makes the same call.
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

public final class NineCallbackAction implements Function2 {
    public final int kind;
    public final ForecastUiState state;
    public final Currency2 currency;
    public final Function1 onFirst;
    public final Function1 onSecond;
    public final Function0 onThird;
    public final Function0 onFourth;
    public final Function0 onFifth;
    public final Function0 onSixth;
    public final Function0 onSeventh;

    /**
     * The last int becomes kind. The two Function1 callbacks come first and the five Function0
     * callbacks after, and BudgetHubContent receives them in exactly this order, so mixing up two
     * Function0 arguments compiles but wires the wrong actions.
     */
    public NineCallbackAction(ForecastUiState forecastUiState, Currency2 currency2, Function1 function1, Function1 function12, Function0 function0, Function0 function02, Function0 function03, Function0 function04, Function0 function05, int i, int i2) {
        this.kind = i2;
        this.state = forecastUiState;
        this.currency = currency2;
        this.onFirst = function1;
        this.onSecond = function12;
        this.onThird = function0;
        this.onFourth = function02;
        this.onFifth = function03;
        this.onSixth = function04;
        this.onSeventh = function05;
    }

    /**
     * The changed argument is cast-checked only, so null or a non-Integer throws; the flags are
     * taken from updateChangedFlags(1).
     */
    @Override // Function2
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        switch (kind) {
            case 0:
                // The state and callbacks are the final ones fixed at construction; showing a
                // newer state needs a new instance of this class.
                int iChangedInstance = RecomposeScopeImplKt.updateChangedFlags(1);
                BudgetHubKt.BudgetHubContent(this.state, this.currency, this.onFirst, this.onSecond, this.onThird, this.onFourth, this.onFifth, this.onSixth, this.onSeventh, composer, iChangedInstance);
                return Unit.INSTANCE;
            default:
                int iChangedInstance2 = RecomposeScopeImplKt.updateChangedFlags(1);
                BudgetHubKt.BudgetHubContent(this.state, this.currency, this.onFirst, this.onSecond, this.onThird, this.onFourth, this.onFifth, this.onSixth, this.onSeventh, composer, iChangedInstance2);
                return Unit.INSTANCE;
        }
    }
}
