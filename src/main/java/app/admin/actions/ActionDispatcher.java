/*
 * Draws either an info card or a warning card for one journal month in one currency. Kind 0 picks
 * InfoCard, and every other kind picks WarningCard. The incoming changed-flags argument is unboxed
 * but not used; updateChangedFlags(1) is passed on instead.
 */
package app.admin.actions;

import kotlin.Unit;
import finance.CurrencyInfo;
import app.finance.JournalMonth;
import kotlin.jvm.functions.Function2;
import runtime.Composer;
import runtime.ComposerKt;

public final class ActionDispatcher implements Function2 {
    public final int kind;
    public final JournalMonth month;
    public final CurrencyInfo currency;

    /**
     * The third int is not stored. Only the fourth selects the card.
     */
    public ActionDispatcher(JournalMonth journalMonth, CurrencyInfo currencyInfo, int i, int i2) {
        this.kind = i2;
        this.month = journalMonth;
        this.currency = currencyInfo;
    }

    @Override // functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        switch (this.kind) {
            case 0:
                int updateChangedFlags = ComposerKt.updateChangedFlags(1);
                TransactionComposables.InfoCard(this.month, this.currency, composer, updateChangedFlags);
                break;
            default:
                int updateChangedFlags2 = ComposerKt.updateChangedFlags(1);
                TransactionComposables.WarningCard(this.month, this.currency, composer, updateChangedFlags2);
                break;
        }
        return Unit.INSTANCE;
    }
}
