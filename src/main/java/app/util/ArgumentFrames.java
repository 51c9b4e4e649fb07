/*
 * Records int and object arguments into a CallFrame, keeping one bitmask per kind so each argument
 * index can be pushed only once; a repeated index goes to ComposerKt.fail with that argument's
 * layout name.
 */
package app.util;

import operation.CallFrame;
import runtime.ComposerKt;

public abstract class ArgumentFrames {
    public static final void pushIntArgument(CallFrame callFrame, int i, int i2) {
        // Bit i marks index i, so i must stay below 32: Java masks the shift count, making 33
        // reuse bit 1.
        int i3 = 1 << i;
        int i4 = callFrame.intMask;
        if ((i3 & i4) != 0) {
            ComposerKt.fail("Already pushed argument " + callFrame.layout().intName(i));
            throw null;
        }
        callFrame.intMask = i4 | i3;
        // The slot is relative to the frame's base, e.g. intBase 10, intOffset 4 and i 2 write
        // intArgs[8].
        callFrame.intArgs[callFrame.intBase - callFrame.layout().intOffset + i] = i2;
    }

    public static final void pushObjectArgument(CallFrame callFrame, int i, Object obj) {
        int i2 = 1 << i;
        int i3 = callFrame.objectMask;
        if ((i2 & i3) != 0) {
            ComposerKt.fail("Already pushed argument " + callFrame.layout().objectName(i));
            throw null;
        }
        callFrame.objectMask = i2 | i3;
        callFrame.objectArgs[callFrame.objectBase - callFrame.layout().objectOffset + i] = obj;
    }
}
