/*
 * Binds a journal entry to a single-argument callback and returns Unit when invoked. Kind 0
 * forwards the amountMinor of the entry's first leg, and any other kind forwards the whole entry.
 */
package app.admin.actions;

import kotlin.Unit;
import app.finance.JournalEntry;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ValueCallback implements Function0 {
    public final int kind;
    public final Function1 callback;
    public final JournalEntry entry;

    public ValueCallback(Function1 function1, JournalEntry journalEntry, int i) {
        this.kind = i;
        this.callback = function1;
        this.entry = journalEntry;
    }

    @Override // functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // firstLeg() is called each time this runs, not when the object is built.
                this.callback.invoke(this.entry.firstLeg().money.amountMinor);
                break;
            default:
                this.callback.invoke(this.entry);
                break;
        }
        return Unit.INSTANCE;
    }
}
