/*
 * Writes a fixed index into an Integer selection holder. Kind 0 and any kind other than 1 always
 * set it. Kind 1 toggles it.
 */
package app.ui;

import ch.a_2;
import o0.u0_2;
import og.z_2;

public final class IntStateAction implements a_2 {
    public final int kind;
    public final int index;
    public final u0_2 selection;

    /**
     * index comes first and kind second, the reverse of the field order. Both are ints, so swapped
     * arguments still compile.
     */
    public IntStateAction(int i, int i2, u0_2 mutableState) {
        this.kind = i2;
        this.index = i;
        this.selection = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.selection.setValue(Integer.valueOf(this.index));
                return z_2.a;
            case 1:
                u0_2 mutableState2 = this.selection;
                Integer num = (Integer) mutableState2.getValue();
                // Selecting the already selected index clears the selection
                Integer i;
                // Example with index 2: a null or 5 in the holder becomes 2, and a 2 becomes null.
                if (num == null || num.intValue() != this.index) {
                    i = Integer.valueOf(this.index);
                } else {
                    i = null;
                }
                mutableState2.setValue(i);
                return z_2.a;
            default:
                this.selection.setValue(Integer.valueOf(this.index));
                return z_2.a;
        }
    }
}
