/*
 * Wraps a forecast UI state and a currency in a Compose content lambda that draws either the
 * budget summary card or the linked-account section, depending on kind.
 */
package app.budget.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.budget.ForecastUiState;
import app.finance.Currency2;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposeActionWithTwoArgs implements Function2 {
    public final int kind;
    public final ForecastUiState state;
    public final Currency2 currency;

    /**
     * The last int becomes kind; kind 0 selects BudgetSummaryCard and every other value, 1
     * included, selects LinkedAccountSection.
     */
    public ComposeActionWithTwoArgs(ForecastUiState forecastUiState, Currency2 currency2, int i, int i2) {
        this.kind = i2;
        this.state = forecastUiState;
        this.currency = currency2;
    }

    /**
     * The changed argument is only cast-checked, so null or a non-Integer throws; both composables
     * get flags from updateChangedFlags(1) and the same state and currency.
     */
    @Override // Function2
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        switch (kind) {
            case 0:
                int iChangedInstance = RecomposeScopeImplKt.updateChangedFlags(1);
                BudgetHubKt.BudgetSummaryCard(this.state, this.currency, composer, iChangedInstance);
                return Unit.INSTANCE;
            case 1:
                int iChangedInstance2 = RecomposeScopeImplKt.updateChangedFlags(1);
                TresoryComposablesKt.LinkedAccountSection(this.state, this.currency, composer, iChangedInstance2);
                return Unit.INSTANCE;
            default:
                int iChangedInstance3 = RecomposeScopeImplKt.updateChangedFlags(1);
                TresoryComposablesKt.LinkedAccountSection(this.state, this.currency, composer, iChangedInstance3);
                return Unit.INSTANCE;
        }
    }
}
