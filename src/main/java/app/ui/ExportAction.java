/*
 * Passes the member's id and parts to onUpdate.a. Kind 0 keeps payoutPeriod and payoutLocked and
 * passes TRUE last. Any other kind passes a null period, FALSE for the lock and the member's own
 * guaranteed value.
 */
package app.ui;

import app.finance.EvdaliaMember;
import ch.a_2;
import ch.h_2;
import og.z_2;

public final class ExportAction implements a_2 {
    public final int kind;
    public final h_2 onUpdate;
    public final EvdaliaMember member;

    public ExportAction(h_2 action, EvdaliaMember evdaliaMember, int i) {
        this.kind = i;
        this.onUpdate = action;
        this.member = evdaliaMember;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.onUpdate.a(this.member.id, this.member.parts, this.member.payoutPeriod, this.member.payoutLocked, Boolean.TRUE);
                return z_2.a;
            default:
                this.onUpdate.a(this.member.id, this.member.parts, null, Boolean.FALSE, this.member.guaranteed);
                return z_2.a;
        }
    }
}
