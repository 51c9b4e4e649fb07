/*
 * Captures the inputs of one budget line and, when Compose invokes it with a Composer, draws them
 * through showBudgetLine in constructor order with flags from updateChangedFlags(1).
 */
package app.budget.ui;

import java.util.ArrayList;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.budget.OrphanExpenseUi;
import app.finance.Currency2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ListComposeAction implements Function2 {
    public final OrphanExpenseUi state;
    public final Currency2 currency;
    public final String name;
    public final long amount;
    public final ArrayList items;
    public final boolean expanded;
    public final Function0 onToggle;
    public final Function1 onSelect;

    /**
     * The list is kept as a reference, so the same list object is handed to showBudgetLine on
     * every invocation; amount stays a raw long and is not scaled here.
     */
    public ListComposeAction(OrphanExpenseUi orphanExpenseUi, Currency2 currency2, String str, long j, ArrayList arrayList, boolean z, Function0 function0, Function1 function1, int i) {
        this.state = orphanExpenseUi;
        this.currency = currency2;
        this.name = str;
        this.amount = j;
        this.items = arrayList;
        this.expanded = z;
        this.onToggle = function0;
        this.onSelect = function1;
    }

    @Override // Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // A null or non-Integer second argument fails the cast check first; its value never
        // reaches these flags.
        int iChangedInstance = RecomposeScopeImplKt.updateChangedFlags(1);
        BudgetScreensKt2.showBudgetLine(this.state, this.currency, this.name, this.amount, this.items, this.expanded, this.onToggle, this.onSelect, composer, iChangedInstance);
        return Unit.INSTANCE;
    }
}
