/*
 * Captures every argument of TransactionComposables.JournalContent so the call can be replayed
 * later through a Function2 that receives only the composer. invoke passes the stored state, owner
 * provider, callbacks, reload action and dialog state back in their original order and ignores the
 * second argument.
 */
package app.admin.actions;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import runtime.Composer;
import runtime.ComposerKt;

public final class ScreenRecomposer implements Function2 {
    public final TransactionsUiState state;
    public final Function0 ownerProvider;
    public final Function1 onDone;
    public final Function1 onClose;
    public final Function1 onBack;
    public final Function1 onSave;
    public final Function1 onDelete;
    public final Function1 onEdit;
    public final Function1 onSelect;
    public final Function0 onReload;
    public final QuickEntry dialogState;
    /**
     * The caller's changed flags. invoke ORs in 1 before calling updateChangedFlags, so a stored 4
     * becomes updateChangedFlags(5).
     */
    public final int changed;

    public ScreenRecomposer(TransactionsUiState transactionsUiState, Function0 function0, Function1 function1, Function1 function12, Function1 function13, Function1 function14, Function1 function15, Function1 function16, Function1 function17, Function0 function02, QuickEntry quickEntry, int i) {
        this.state = transactionsUiState;
        this.ownerProvider = function0;
        this.onDone = function1;
        this.onClose = function12;
        this.onBack = function13;
        this.onSave = function14;
        this.onDelete = function15;
        this.onEdit = function16;
        this.onSelect = function17;
        this.onReload = function02;
        this.dialogState = quickEntry;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The argument order must match JournalContent exactly. Seven of these arguments share the
        // Function1 type, so swapping two of them would still compile but wire the wrong callback.
        TransactionComposables.JournalContent(this.state, this.ownerProvider, this.onDone, this.onClose, this.onBack, this.onSave, this.onDelete, this.onEdit, this.onSelect, this.onReload, this.dialogState, composer, ComposerKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
