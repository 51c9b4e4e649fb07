/*
 * Adapts a one-argument callback to a no-argument action. invoke reads an id, code or key from the
 * stored value and passes it on, chosen by modeId. Modes 0 to 3 and the default call target as a
 * c_2. Mode 4 writes an investment id into a state holder instead. Mode 5 calls onToggleCharge on
 * an OnboardingCallbacks target.
 */
package app.entry;

import app.envelope.Post;
import app.finance.Category;
import app.finance.ChargeSuggestion;
import app.finance.CreditProgress;
import app.finance.Currency2;
import app.finance.Investment;
import app.finance.TransactionRow;
import app.onboarding.OnboardingCallbacks;
import ch.a_2;
import ch.c_2;
import o0.u0_2;
import og.z_2;

/**
 * Callback action that passes a value to a callback function.
 */

public final class CallbackAction implements a_2 {
    public final int modeId;
    /**
     * In mode 4 target holds the Investment and value holds the state holder, the reverse of the
     * other modes. The casts throw if the stored types do not match the mode.
     */
    public final Object target;
    public final Object value;

    /**
     * Creates a callback action.
     * @param i selects which callback runs
     */
    public CallbackAction(int i, Object obj, Object obj2) {
        this.modeId = i;
        this.target = obj;
        this.value = obj2;
    }

    @Override
    public final Object invoke() {
        switch (modeId) {
            case 0: { ((c_2) this.target).invoke(Long.valueOf(((Category) this.value).categoryId)); return z_2.a; }
            case 1: { ((c_2) this.target).invoke(((Currency2) this.value).isoCode); return z_2.a; }
            case 2: { ((c_2) this.target).invoke(Long.valueOf(((TransactionRow) this.value).transaction.id)); return z_2.a; }
            // Passes a new Post built from the investment's name and id, not the id alone.
            case 3: { c_2 callback=(c_2)this.target; Investment investment=(Investment)this.value; long id=investment.id; String name=investment.name; callback.invoke(new Post(name,id)); return z_2.a; }
            case 4: { ((u0_2)this.value).setValue(Long.valueOf(((Investment)this.target).id)); return z_2.a; }
            case 5: { ((OnboardingCallbacks)this.target).onToggleCharge.invoke(((ChargeSuggestion)this.value).key); return z_2.a; }
            default: { ((c_2)this.target).invoke(Long.valueOf(((CreditProgress)this.value).credit.id)); return z_2.a; }
        }
    }
}
