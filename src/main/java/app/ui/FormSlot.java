/*
 * Forwards each two-argument invoke to RistScreens.listScreen with the captured RotationState,
 * ReminderViewModel and action, plus the composer and d_2.X(1). Both kinds make the same call, and
 * the int argument is never tested, so the list renders on every call.
 */
package app.ui;

import ch.a_2;
import ch.e_2;
import o0.d_2;
import o0.o_2;
import og.z_2;

public final class FormSlot implements e_2 {
    public final int kind;
    public final RotationState state;
    public final ReminderViewModel viewModel;
    public final a_2 onAction;

    /**
     * flags precedes kind, and both are ints, so the order of the last two arguments matters.
     */
    public FormSlot(RotationState rotationState, ReminderViewModel reminderViewModel, a_2 function0, int flags, int i) {
        this.kind = i;
        this.state = rotationState;
        this.viewModel = reminderViewModel;
        this.onAction = function0;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        o_2 composer;
        switch (this.kind) {
            case 0:
                composer = (o_2) obj;
                ((Integer) obj2).intValue();
                RistScreens.listScreen(this.state, this.viewModel, this.onAction, composer, d_2.X(1));
                return z_2.a;
            default:
                composer = (o_2) obj;
                ((Integer) obj2).intValue();
                RistScreens.listScreen(this.state, this.viewModel, this.onAction, composer, d_2.X(1));
                return z_2.a;
        }
    }
}
