/*
 * Adapts a y7_2 value to the two-argument Function2 shape. Each invoke takes an o_2 and an Integer
 * of change flags, then either passes the stored value and the o_2 to t3.m or calls P() on the
 * o_2, and returns Unit.INSTANCE. The kind given to the constructor picks a switch case, but every
 * case runs the same statements.
 */
package app.ui.compose;

import ch.Function2;
import l0.t3;
import l0.y7_2;
import o0.o_2;
import og.Unit;

public final class ButtonComposable implements Function2 {
    public final int kind;
    public final y7_2 state;

    public ButtonComposable(y7_2 state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        o_2 it = (o_2) obj;
        int changedFlags = (Integer) obj2;
        switch (this.kind) {
            case 0:
                // t3.m runs unless the low two bits equal 2 and C() returns true. For example,
                // flags 6 give 6 & 3 = 2, so C() decides, while flags 5 give 1 and t3.m runs at
                // once.
                if ((changedFlags & 3) != 2 || !it.C()) {
                    t3.m(this.state, null, null, it, 6);
                } else {
                    it.P();
                }
                break;
            case 1:
                if ((changedFlags & 3) != 2 || !it.C()) {
                    t3.m(this.state, null, null, it, 6);
                } else {
                    it.P();
                }
                break;
            case 2:
                if ((changedFlags & 3) != 2 || !it.C()) {
                    t3.m(this.state, null, null, it, 6);
                } else {
                    it.P();
                }
                break;
            default:
                if ((changedFlags & 3) != 2 || !it.C()) {
                    t3.m(this.state, null, null, it, 6);
                } else {
                    it.P();
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
