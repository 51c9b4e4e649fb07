/*
 * Turns a budget editor state, a currency and a change callback into a Compose content lambda that
 * draws an AmountField; kind picks which text of the state is edited.
 */
package app.budget.ui;

import androidx.compose.runtime.Composer;
import app.budget.BudgetEditorState;
import app.dashboard.ui.SharedUiComponents;
import app.finance.Currency2;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ConditionalComposeAction implements Function2 {
    public final int kind;
    public final BudgetEditorState state;
    public final Currency2 currency;
    public final Function1 onChange;

    public ConditionalComposeAction(BudgetEditorState budgetEditorState, Currency2 currency2, Function1 function1, int i) {
        this.kind = i;
        this.state = budgetEditorState;
        this.currency = currency2;
        this.onChange = function1;
    }

    @Override // Function2
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        Composer composer = (Composer) obj;
        // Here the changed value is unboxed and used for the skip check below, so a null argument
        // throws.
        int iIntValue = ((Integer) obj2).intValue();
        switch (kind) {
            case 0:
                // When the low two bits equal 2 and the Composer is skipping, nothing is redrawn
                // and the group is jumped over.
                if ((iIntValue & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Kind 0 edits amountText; the currency's minorUnits goes along with the
                    // callback, and the flags are a plain 0.
                    SharedUiComponents.AmountField(this.state.amountText, this.currency.minorUnits, this.onChange, composer, 0);
                }
                return Unit.INSTANCE;
            default:
                if ((iIntValue & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Any kind other than 0 edits postDraftAmount instead.
                    SharedUiComponents.AmountField(this.state.postDraftAmount, this.currency.minorUnits, this.onChange, composer, 0);
                }
                return Unit.INSTANCE;
        }
    }
}
