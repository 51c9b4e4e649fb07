/*
 * Click action that writes one fixed value into a state holder, chosen by modeId. The value is
 * false, true, null, BudgetSection.ACCOUNTS or a SettingsSection entry. Mode 12 flips the current
 * boolean instead, and modes 19 and 20 call MainScreen.setStateValue with true. Several mode
 * numbers write the same value.
 */
package app.entry;

import app.budget.ui.BudgetSection;
import app.nav.MainScreen;
import app.settings.SettingsSection;
import ch.a_2;
import o0.u0_2;
import og.z_2;

/**
 * Click action that sets a state value.
 */
public final class StateSetterAction implements a_2 {
    /**
     * Modes 21 to 28 select ACCOUNT, SUBSCRIPTION, SPONSOR, PRIVACY, ADMIN, COUNTRY, CURRENCY and
     * PAY_CYCLE in that order. Any value outside 0 to 28, negative ones included, writes ABOUT.
     */
    public final int modeId;
    public final u0_2 state;

    public StateSetterAction(u0_2 state, int i) {
        this.modeId = i;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (modeId) {
            case 0: this.state.setValue(Boolean.FALSE); break;
            case 1: this.state.setValue(null); break;
            case 2: this.state.setValue(Boolean.FALSE); break;
            case 3: this.state.setValue(Boolean.TRUE); break;
            case 4: this.state.setValue(BudgetSection.ACCOUNTS); break;
            case 5: this.state.setValue(Boolean.TRUE); break;
            case 6: this.state.setValue(Boolean.TRUE); break;
            case 7: this.state.setValue(null); break;
            case 8: this.state.setValue(Boolean.FALSE); break;
            case 9: this.state.setValue(Boolean.TRUE); break;
            case 10: this.state.setValue(null); break;
            case 11: this.state.setValue(Boolean.FALSE); break;
            // Reads the current value and writes its negation, so true becomes false and false
            // becomes true. The state must hold a non-null Boolean; null makes the unboxing throw,
            // and another type makes the cast throw.
            case 12: u0_2 ms=this.state; ms.setValue(!((Boolean) ms.getValue()).booleanValue()); break;
            case 13: this.state.setValue(null); break;
            case 14: this.state.setValue(Boolean.TRUE); break;
            case 15: this.state.setValue(Boolean.FALSE); break;
            case 16: this.state.setValue(Boolean.TRUE); break;
            case 17: this.state.setValue(Boolean.TRUE); break;
            case 18: this.state.setValue(Boolean.FALSE); break;
            case 19: MainScreen.setStateValue(this.state, true); break;
            case 20: MainScreen.setStateValue(this.state, true); break;
            case 21: this.state.setValue(SettingsSection.ACCOUNT); break;
            case 22: this.state.setValue(SettingsSection.SUBSCRIPTION); break;
            case 23: this.state.setValue(SettingsSection.SPONSOR); break;
            case 24: this.state.setValue(SettingsSection.PRIVACY); break;
            case 25: this.state.setValue(SettingsSection.ADMIN); break;
            case 26: this.state.setValue(SettingsSection.COUNTRY); break;
            case 27: this.state.setValue(SettingsSection.CURRENCY); break;
            case 28: this.state.setValue(SettingsSection.PAY_CYCLE); break;
            default: this.state.setValue(SettingsSection.ABOUT); break;
        }
        return z_2.a;
    }
}
