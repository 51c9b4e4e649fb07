/*
 * Supplies a value for o0.d_2.L from an optional member, with o0.o0_2.f as the second argument.
 * Variant 0 uses the member's email and any other variant uses its whatsapp flag.
 */
package app.ui;

import app.finance.EvdaliaMember;

import kotlin.jvm.functions.Function0;

public final class SupplierTask implements Function0 {
    public final int variant;

    public final EvdaliaMember member;

    public SupplierTask(EvdaliaMember evdaliaMember, int variant) {
        this.variant = variant;
        this.member = evdaliaMember;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                EvdaliaMember evdaliaMember = this.member;
                // A null member and a null email both fall back to the empty string. In variant 1
                // a null member falls back to true.
                String email = evdaliaMember != null ? evdaliaMember.email : null;
                return o0.d_2.L(email == null ? "" : email, o0.o0_2.f);
            default:
                EvdaliaMember evdaliaMember2 = this.member;
                return o0.d_2.L(evdaliaMember2 != null ? evdaliaMember2.whatsapp : true, o0.o0_2.f);
        }
    }
}
