/*
 * Writes one fixed change into a shared o0.u0_2 each time it is invoked, with kind choosing the
 * change: flip a Boolean, set TRUE, FALSE or null, or set Section.MY_PAYMENTS.
 */
package app.ui;

public final class StateSetter implements ch.a_2 {
    public final int kind;
    public final o0.u0_2 state;

    public StateSetter(o0.u0_2 state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // Grouped by effect: kinds 0 and 12 flip; 1, 2, 4, 10, 15, 18, 22, 24, 27 and the default
        // set TRUE; 5, 7, 9, 11, 17, 19, 20, 21, 23, 25, 26 and 28 set FALSE; 6, 8, 13, 14 and 16
        // set null; and 3 sets Section.MY_PAYMENTS.
        switch (kind) {
            case 0:
                // Flipping reads the current value as a Boolean, so state must already hold TRUE
                // or FALSE; null makes booleanValue throw NullPointerException, and another type
                // throws ClassCastException.
                state.setValue(!((Boolean) state.getValue()).booleanValue());
                break;
            case 1:
                state.setValue(Boolean.TRUE);
                break;
            case 2:
                state.setValue(Boolean.TRUE);
                break;
            case 3:
                // Kind 3 is the only one that stores a non-Boolean, so the state passed with this
                // kind must be one that can hold a Section.
                state.setValue(Section.MY_PAYMENTS);
                break;
            case 4:
                state.setValue(Boolean.TRUE);
                break;
            case 5:
                state.setValue(Boolean.FALSE);
                break;
            case 6:
                state.setValue(null);
                break;
            case 7:
                state.setValue(Boolean.FALSE);
                break;
            case 8:
                state.setValue(null);
                break;
            case 9:
                state.setValue(Boolean.FALSE);
                break;
            case 10:
                state.setValue(Boolean.TRUE);
                break;
            case 11:
                state.setValue(Boolean.FALSE);
                break;
            case 12:
                state.setValue(!((Boolean) state.getValue()).booleanValue());
                break;
            case 13:
                state.setValue(null);
                break;
            case 14:
                state.setValue(null);
                break;
            case 15:
                state.setValue(Boolean.TRUE);
                break;
            case 16:
                state.setValue(null);
                break;
            case 17:
                state.setValue(Boolean.FALSE);
                break;
            case 18:
                state.setValue(Boolean.TRUE);
                break;
            case 19:
                state.setValue(Boolean.FALSE);
                break;
            case 20:
                state.setValue(Boolean.FALSE);
                break;
            case 21:
                state.setValue(Boolean.FALSE);
                break;
            case 22:
                state.setValue(Boolean.TRUE);
                break;
            case 23:
                state.setValue(Boolean.FALSE);
                break;
            case 24:
                state.setValue(Boolean.TRUE);
                break;
            case 25:
                state.setValue(Boolean.FALSE);
                break;
            case 26:
                state.setValue(Boolean.FALSE);
                break;
            case 27:
                state.setValue(Boolean.TRUE);
                break;
            case 28:
                state.setValue(Boolean.FALSE);
                break;
            // Any kind above 28 or below 0 sets TRUE.
            default:
                state.setValue(Boolean.TRUE);
                break;
        }

        return og.z_2.a;
    }
}
