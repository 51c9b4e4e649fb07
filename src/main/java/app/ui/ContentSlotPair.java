/*
 * Forwards each two-argument invoke to RotationScreens.rotationScreen with the stored state and
 * action. Both kinds do the same thing.
 */
package app.ui;

import ch.a_2;
import ch.e_2;
import o0.d_2;
import o0.o_2;
import og.z_2;

public final class ContentSlotPair implements e_2 {
    public final int kind;
    public final RotationState state;
    public final a_2 onAction;

    public ContentSlotPair(RotationState rotationState, a_2 function0, int flags, int i) {
        this.kind = i;
        this.state = rotationState;
        this.onAction = function0;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                o_2 composer = (o_2) obj;
                ((Integer) obj2).intValue();
                // No test of the int argument guards this call, so rotationScreen runs on every
                // invoke. d_2.X(1) is passed as the last argument.
                RotationScreens.rotationScreen(this.state, this.onAction, composer, d_2.X(1));
                return z_2.a;
            default:
                o_2 composer2 = (o_2) obj;
                ((Integer) obj2).intValue();
                RotationScreens.rotationScreen(this.state, this.onAction, composer2, d_2.X(1));
                return z_2.a;
        }
    }
}
