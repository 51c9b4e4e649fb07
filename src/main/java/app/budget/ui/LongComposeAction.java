/*
 * Serves as the Compose content lambda for either a budget balance built from two longs and a
 * currency, or a colored label built from a string and two longs, with kind choosing between them.
 */
package app.budget.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.finance.Currency2;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.entry.EntryFormKt;

public final class LongComposeAction implements Function2 {
    public final int kind;
    public final Object extra;
    public final long firstLong;
    public final long secondLong;
    public final int changedBits;

    /**
     * The String constructor always sets kind 2, which invoke sends to ColoredLabel; its first int
     * becomes changedBits.
     */
    public LongComposeAction(int i, long j, long j2, String str) {
        this.kind = 2;
        this.extra = str;
        this.firstLong = j;
        this.secondLong = j2;
        this.changedBits = i;
    }

    /**
     * Here kind comes from the last int; kinds 0 and 1 cast extra to Currency2 for
     * showBudgetBalance, so those are the kinds this constructor pairs with.
     */
    public LongComposeAction(long j, long j2, Currency2 currency2, int i, int i2) {
        this.kind = i2;
        this.firstLong = j;
        this.secondLong = j2;
        this.extra = currency2;
        this.changedBits = i;
    }

    @Override // Function2
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        Object obj3 = this.extra;
        Composer composer = (Composer) obj;
        int iIntValue = ((Integer) obj2).intValue();
        switch (kind) {
            case 0:
                // The stored changedBits is ORed with 1 before updateChangedFlags, so the caller's
                // bits carry through; for example changedBits 6 becomes 7.
                BudgetScreensKt2.showBudgetBalance(this.firstLong, this.secondLong, (Currency2) obj3, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1));
                return Unit.INSTANCE;
            case 1:
                BudgetScreensKt2.showBudgetBalance(this.firstLong, this.secondLong, (Currency2) obj3, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1));
                return Unit.INSTANCE;
            default:
                int iChangedInstance = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                EntryFormKt.ColoredLabel((String) obj3, this.firstLong, this.secondLong, composer, iChangedInstance);
                return Unit.INSTANCE;
        }
    }
}
