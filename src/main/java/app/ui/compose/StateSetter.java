/*
 * Zero-argument click action that writes a value chosen by kind into one captured state holder:
 * Boolean TRUE or FALSE for most kinds, DafPage pages for kinds 9 to 11, 13 and 14, null for kinds
 * 20 to 24, an Integer for kind 28, and a flipped Boolean for kind 25. Each call returns Unit and
 * writes exactly once, so repeated clicks repeat the same write except for kinds 9 and 25, which
 * read the current value first.
 */
package app.ui.compose;

import runtime.MutableState2;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class StateSetter implements Function0 {
    /**
     * Any value outside 0 to 28 takes the default and writes TRUE.
     */
    public final int kind;
    public final MutableState2 state;

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                this.state.setValue(Boolean.FALSE);
                return unit;
            case 1:
                this.state.setValue(Boolean.TRUE);
                return unit;
            case 2:
                this.state.setValue(Boolean.FALSE);
                return unit;
            case 3:
                this.state.setValue(Boolean.TRUE);
                return unit;
            case 4:
                this.state.setValue(Boolean.FALSE);
                return unit;
            case 5:
                this.state.setValue(Boolean.TRUE);
                return unit;
            case 6:
                this.state.setValue(Boolean.FALSE);
                return unit;
            case 7:
                this.state.setValue(Boolean.TRUE);
                return unit;
            case 8:
                this.state.setValue(Boolean.TRUE);
                return unit;
            case 9: {
                MutableState2 state = this.state;
                // A DIRECTORY page moves to PROJECT and every other page, PROJECT itself and a
                // null value included, goes to HUB; a value that is not a DafPage throws
                // ClassCastException.
                state.setValue(((DafPage) state.getValue()) == DafPage.DIRECTORY ? DafPage.PROJECT : DafPage.HUB);
                return unit;
            }
            case 10:
                this.state.setValue(DafPage.DREAM);
                return unit;
            case 11:
                this.state.setValue(DafPage.DIRECTORY);
                return unit;
            case 12:
                this.state.setValue(Boolean.TRUE);
                return unit;
            case 13:
                this.state.setValue(DafPage.INVEST);
                return unit;
            case 14:
                this.state.setValue(DafPage.DREAM);
                return unit;
            case 15:
                this.state.setValue(Boolean.FALSE);
                return unit;
            case 16:
                this.state.setValue(Boolean.FALSE);
                return unit;
            case 17:
                this.state.setValue(Boolean.TRUE);
                return unit;
            case 18:
                this.state.setValue(Boolean.FALSE);
                return unit;
            case 19:
                this.state.setValue(Boolean.FALSE);
                return unit;
            case 20:
                this.state.setValue(null);
                return unit;
            case 21:
                this.state.setValue(null);
                return unit;
            case 22:
                this.state.setValue(null);
                return unit;
            case 23:
                this.state.setValue(null);
                return unit;
            case 24:
                this.state.setValue(null);
                return unit;
            case 25: {
                MutableState2 state = this.state;
                // Flips the Boolean, so TRUE becomes FALSE and back; a null value throws
                // NullPointerException on unboxing.
                state.setValue(Boolean.valueOf(!((Boolean) state.getValue()).booleanValue()));
                return unit;
            }
            case 26:
                this.state.setValue(Boolean.FALSE);
                return unit;
            case 27:
                this.state.setValue(Boolean.TRUE);
                return unit;
            case 28:
                // Writes the Integer 1, so readers of this holder must expect an Integer rather
                // than a Boolean.
                this.state.setValue(1);
                return unit;
            default:
                this.state.setValue(Boolean.TRUE);
                return unit;
        }
    }

    public StateSetter(MutableState2 state, int kind) {
        this.kind = kind;
        this.state = state;
    }
}
