/*
 * Shows WealthComposablesKt.WealthEditDialog for the held StateValue and Currency2, with the
 * confirm and cancel callbacks and the composer it is invoked with. Both kind branches make the
 * same call, and each returns og.z_2.a.
 */
package app.wealth;

import app.finance.Currency2;

import ch.c_2;
import ch.e_2;

import o0.d_2;

public final class DialogContent implements e_2 {

    public final int kind;
    public final StateValue viewModel;
    public final c_2 onConfirm;
    public final c_2 onCancel;
    public final Currency2 session;

    public DialogContent(StateValue viewModel, Currency2 session, c_2 onConfirm, c_2 onCancel, int unused, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.session = session;
        this.onConfirm = onConfirm;
        this.onCancel = onCancel;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        switch (kind) {
            case 0:
                o0.o_2 composer = (o0.o_2) composerObject;
                ((Integer) changedObject).getClass();
                // The changed argument is only cast to Integer; the flags passed on are always
                // d_2.X(3457), whatever the caller sent, and a non-Integer argument throws
                // ClassCastException.
                int changed = d_2.X(3457);
                WealthComposablesKt.WealthEditDialog(viewModel, session, onConfirm, onCancel, composer, changed);
                break;
            default:
                o0.o_2 c = (o0.o_2) composerObject;
                ((Integer) changedObject).getClass();
                int changed2 = d_2.X(3457);
                WealthComposablesKt.WealthEditDialog(viewModel, session, onConfirm, onCancel, c, changed2);
                break;
        }
        return og.z_2.a;
    }
}
