/*
 * Returns the result of d_2.L applied to the state's currentPeriod and o0_2.f, the same for every
 * kind. Unlike the other actions, it returns that result rather than z_2.a.
 */
package app.ui;

import ch.a_2;
import o0.d_2;
import o0.o0_2;

public final class TotalsAction implements a_2 {
    public final int kind;
    public final RotationState state;

    public TotalsAction(RotationState rotationState, int i) {
        this.kind = i;
        this.state = rotationState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return d_2.L(this.state.currentPeriod, o0_2.f);
            default:
                return d_2.L(this.state.currentPeriod, o0_2.f);
        }
    }
}
