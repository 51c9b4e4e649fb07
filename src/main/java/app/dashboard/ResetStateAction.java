/*
 * Writes one fixed value into a shared state when invoked. The index picks that value: Boolean
 * false or true, the Integer 0, null, or a SelectionMode constant. The state and the index are
 * paired at construction, and nothing here checks that the chosen value's type matches what the
 * state already holds.
 */
package app.dashboard;

import kotlin.jvm.functions.Function0;

import runtime.MutableState;

import kotlin.Unit;

import app.entry.SelectionMode;

/**
 * Lambda that sets [state] to a constant chosen by [index].
 */
public final class ResetStateAction implements Function0 {

    public final int index;
    public final MutableState state;

    public ResetStateAction(MutableState state, int index) {
        this.index = index;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                // Indices 0, 3, 4, 10, 24 and 28 write false, and indices 2, 5, 6, 7, 13 and 14
                // write true. These duplicates are separate cases, so editing one leaves the
                // others unchanged.
                this.state.setValue(Boolean.FALSE);
                break;
            case 1:
                // The literal 0 is autoboxed to an Integer, so after this the state holds an
                // Integer rather than a Boolean or a Long.
                this.state.setValue(0);
                break;
            case 2:
                this.state.setValue(Boolean.TRUE);
                break;
            case 3:
                this.state.setValue(Boolean.FALSE);
                break;
            case 4:
                this.state.setValue(Boolean.FALSE);
                break;
            case 5:
                this.state.setValue(Boolean.TRUE);
                break;
            case 6:
                this.state.setValue(Boolean.TRUE);
                break;
            case 7:
                this.state.setValue(Boolean.TRUE);
                break;
            case 8:
                // Indices 8, 9, 11, 12, 25, 26 and 27 each select a different SelectionMode, and
                // the default supplies EXPECTED_REPEAT.
                this.state.setValue(SelectionMode.ACCOUNT);
                break;
            case 9:
                this.state.setValue(SelectionMode.RECURRENCE);
                break;
            case 10:
                this.state.setValue(Boolean.FALSE);
                break;
            case 11:
                this.state.setValue(SelectionMode.BUDGET);
                break;
            case 12:
                this.state.setValue(SelectionMode.SCOPE);
                break;
            case 13:
                this.state.setValue(Boolean.TRUE);
                break;
            case 14:
                this.state.setValue(Boolean.TRUE);
                break;
            case 15:
                // Indices 15 through 23 all clear the state to null, so whatever reads a state
                // reset this way has to accept null.
                this.state.setValue(null);
                break;
            case 16:
                this.state.setValue(null);
                break;
            case 17:
                this.state.setValue(null);
                break;
            case 18:
                this.state.setValue(null);
                break;
            case 19:
                this.state.setValue(null);
                break;
            case 20:
                this.state.setValue(null);
                break;
            case 21:
                this.state.setValue(null);
                break;
            case 22:
                this.state.setValue(null);
                break;
            case 23:
                this.state.setValue(null);
                break;
            case 24:
                this.state.setValue(Boolean.FALSE);
                break;
            case 25:
                this.state.setValue(SelectionMode.CATEGORY);
                break;
            case 26:
                this.state.setValue(SelectionMode.EXPECTED_DUE);
                break;
            case 27:
                this.state.setValue(SelectionMode.AMOUNT_NATURE);
                break;
            case 28:
                this.state.setValue(Boolean.FALSE);
                break;
            default:
                // Every index outside 0 to 28, negatives included, lands here and writes
                // EXPECTED_REPEAT.
                this.state.setValue(SelectionMode.EXPECTED_REPEAT);
                break;
        }
        return Unit.INSTANCE;
    }
}
