/*
 * Shows WealthComposablesKt.WealthEditScreen for the held StateValue and Currency2, with the save
 * and dismiss callbacks and the composer it is invoked with, and returns og.z_2.a. Kind selects
 * between two branches that have the same body.
 */
package app.wealth;

import app.finance.Currency2;

import ch.a_2;
import ch.c_2;
import ch.e_2;

import o0.d_2;

public final class ScreenContent implements e_2 {

    public final int kind;
    public final StateValue viewModel;
    public final c_2 onSave;
    public final a_2 onDismiss;
    public final Currency2 session;
    public final int flags;

    public ScreenContent(StateValue viewModel, Currency2 session, c_2 onSave, a_2 onDismiss, int flags, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.session = session;
        this.onSave = onSave;
        this.onDismiss = onDismiss;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        switch (kind) {
            case 0:
                o0.o_2 composer = (o0.o_2) composerObject;
                ((Integer) changedObject).intValue();
                // The flags captured at construction feed d_2.X, not the changed argument, and bit
                // 0 is forced on: flags 0 becomes 1 and flags 6 becomes 7. A non-Integer changed
                // argument throws at the cast.
                int changed = d_2.X(flags | 1);
                WealthComposablesKt.WealthEditScreen(viewModel, session, onSave, onDismiss, composer, changed);
                break;
            default:
                o0.o_2 c = (o0.o_2) composerObject;
                ((Integer) changedObject).intValue();
                int changed2 = d_2.X(flags | 1);
                WealthComposablesKt.WealthEditScreen(viewModel, session, onSave, onDismiss, c, changed2);
                break;
        }
        return og.z_2.a;
    }
}
