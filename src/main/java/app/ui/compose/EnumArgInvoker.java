/*
 * Binds a one-argument callback to a fixed argument chosen by an index, so the pair can be handed
 * around as a no-argument function. Each invoke looks up the index, calls the callback once with a
 * HubTab, LedgerScope, BudgetTab, Boolean, Integer or null value, and returns Unit.INSTANCE.
 */
package app.ui.compose;

import app.budget.ui.BudgetTab;
import app.finance.LedgerScope;
import ch.Function0;
import ch.Function1;
import og.Unit;

public final class EnumArgInvoker implements Function0 {
    public final int caseIndex;
    /**
     * This is a raw Function1, so nothing here checks that the callback accepts the value sent for
     * its index. A callback given an index from another group receives a value of a different
     * type.
     */
    public final Function1 callback;

    public EnumArgInvoker(Function1 callback, int caseIndex) {
        this.caseIndex = caseIndex;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        // Indexes are grouped by value type: 0 to 10 send HubTab constants, 12 and 13 send
        // LedgerScope, 14 and 15 send Boolean, 17 to 20 send Integer, and 21 to 28 send BudgetTab.
        // Indexes 11 and 16, and any other index, send null.
        switch (this.caseIndex) {
            case 0:
                this.callback.invoke(HubTab.PLAN);
                break;
            case 1:
                this.callback.invoke(HubTab.REPORT);
                break;
            case 2:
                this.callback.invoke(HubTab.DREAM);
                break;
            case 3:
                this.callback.invoke(HubTab.REVIEW);
                break;
            case 4:
                // Index 4 repeats PLAN from index 0, and index 7 repeats DREAM from index 2, so
                // two indexes can trigger the same tab.
                this.callback.invoke(HubTab.PLAN);
                break;
            case 5:
                this.callback.invoke(HubTab.INCOME);
                break;
            case 6:
                this.callback.invoke(HubTab.PROJECT);
                break;
            case 7:
                this.callback.invoke(HubTab.DREAM);
                break;
            case 8:
                this.callback.invoke(HubTab.SEASONS);
                break;
            case 9:
                this.callback.invoke(HubTab.ACCEL);
                break;
            case 10:
                this.callback.invoke(HubTab.INVEST);
                break;
            case 11:
                this.callback.invoke((Object) null);
                break;
            case 12:
                this.callback.invoke(LedgerScope.BUSINESS);
                break;
            case 13:
                this.callback.invoke(LedgerScope.HOUSEHOLD);
                break;
            case 14:
                this.callback.invoke(Boolean.FALSE);
                break;
            case 15:
                this.callback.invoke(Boolean.TRUE);
                break;
            case 16:
                this.callback.invoke((Object) null);
                break;
            case 17:
                // Indexes 17 and 19 send -1, and 18 and 20 send 1, each boxed as an Integer by
                // autoboxing.
                this.callback.invoke(-1);
                break;
            case 18:
                this.callback.invoke(1);
                break;
            case 19:
                this.callback.invoke(-1);
                break;
            case 20:
                this.callback.invoke(1);
                break;
            case 21:
                this.callback.invoke(BudgetTab.ORPHANS);
                break;
            case 22:
                this.callback.invoke(BudgetTab.REMAINING);
                break;
            case 23:
                this.callback.invoke(BudgetTab.YEAR);
                break;
            case 24:
                this.callback.invoke(BudgetTab.ACCOUNTS);
                break;
            case 25:
                // REMAINING and ORPHANS each appear twice among indexes 21 to 28: REMAINING at 22
                // and 25, ORPHANS at 21 and 26.
                this.callback.invoke(BudgetTab.REMAINING);
                break;
            case 26:
                this.callback.invoke(BudgetTab.ORPHANS);
                break;
            case 27:
                this.callback.invoke(BudgetTab.ENVELOPES);
                break;
            case 28:
                this.callback.invoke(BudgetTab.INCOMES);
                break;
            default:
                this.callback.invoke((Object) null);
                break;
        }
        return Unit.INSTANCE;
    }
}
