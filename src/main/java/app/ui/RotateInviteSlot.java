/*
 * Provides three content blocks for one group, chosen by kind. Kind 0 shows the invite rotation
 * text with the group's invite code filled in through a8_2.b, kind 1 shows the group name, and
 * other kinds draw an initial avatar from the name. Each block emits its content unless the low
 * two bits of the int argument are 2 and composer.C() is true, in which case composer.P() is
 * called.
 */
package app.ui;

import app.finance.EvdaliaGroup;
import com.talrara.gestionfinancesperso.presentation.theme.AppColors;
import ch.e_2;
import com.talrara.gestionfinancesperso.R;
import app.core.a8_2;
import l0.w8_2;
import o0.o_2;
import og.z_2;

public final class RotateInviteSlot implements e_2 {
    public final int kind;
    public final EvdaliaGroup group;

    public RotateInviteSlot(EvdaliaGroup evdaliaGroup, int i) {
        this.kind = i;
        this.group = evdaliaGroup;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                o_2 composer = (o_2) obj;
                if ((((Integer) obj2).intValue() & 3) != 2 || !composer.C()) {
                    // inviteCode is the only format argument passed with the string resource.
                    w8_2.b(a8_2.b(R.string.evdalia_invite_rotate_body, new Object[]{this.group.inviteCode}, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                } else {
                    composer.P();
                }
                return z_2.a;
            case 1:
                composer = (o_2) obj;
                if ((((Integer) obj2).intValue() & 3) != 2 || !composer.C()) {
                    // The group name is passed as plain text rather than through a string
                    // resource.
                    w8_2.b(this.group.name, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 1, 0, null, composer, 0, 3072, 122878);
                } else {
                    composer.P();
                }
                return z_2.a;
            default:
                composer = (o_2) obj;
                if ((((Integer) obj2).intValue() & 3) != 2 || !composer.C()) {
                    // The avatar is drawn from the group name with AppColors.accent, and the
                    // numeric arguments are fixed.
                    EvdaliaScreenKt.showInitialAvatar(this.group.name, AppColors.accent, 22, composer, 432, 0);
                } else {
                    composer.P();
                }
                return z_2.a;
        }
    }
}
