/*
 * Sets the pending holder to null, then reports the captured ImportKind to onResult. Kind 0
 * reports FALSE and any other kind reports TRUE.
 */
package app.ui;

import app.finance.ImportKind;
import ch.a_2;
import ch.e_2;
import o0.u0_2;
import og.z_2;

public final class ToggleConfirmAction implements a_2 {
    public final int kind;
    public final e_2 onResult;
    public final ImportKind importKind;
    public final u0_2 pending;

    public ToggleConfirmAction(e_2 function2, ImportKind importKind, u0_2 mutableState, int i) {
        this.kind = i;
        this.onResult = function2;
        this.importKind = importKind;
        this.pending = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // The holder is cleared before the callback, so it is already null when onResult
                // runs.
                this.pending.setValue(null);
                this.onResult.invoke(this.importKind, Boolean.FALSE);
                return z_2.a;
            default:
                this.pending.setValue(null);
                this.onResult.invoke(this.importKind, Boolean.TRUE);
                return z_2.a;
        }
    }
}
