/*
 * Writes one fixed value, or a negated Boolean, into a single u0_2 holder, with kind choosing
 * which. Most kinds write null. Others write Boolean.TRUE or FALSE, an AskResult, an ImportKind or
 * a new FormSource. Kinds 18, 20 and 23 flip the Boolean the holder currently contains. Nothing
 * here checks the holder's value type, so it must match what the chosen kind writes.
 */
package app.ui;

import app.finance.ImportKind;
import ch.a_2;
import o0.u0_2;
import og.z_2;

public final class FormResetAction implements a_2 {
    public final int kind;
    public final u0_2 holder;

    /**
     * Each instance is bound to one holder and one kind at construction, and the holder is its
     * only state.
     */
    public FormResetAction(u0_2 mutableState, int i) {
        this.kind = i;
        this.holder = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Kinds 0, 2, 3, 8, 9, 12 to 15, 24 and 28 write null. So does every kind below 0
                // or above 28, through the default branch.
                this.holder.setValue(null);
                return z_2.a;
            case 1:
                // A new FormSource is created on each call, so repeated invokes store distinct
                // objects.
                this.holder.setValue(new FormSource(null, true));
                return z_2.a;
            case 2:
                this.holder.setValue(null);
                return z_2.a;
            case 3:
                this.holder.setValue(null);
                return z_2.a;
            case 4:
                // Kinds 4 to 7 write AMOUNT, PERIODS, FEE and NAME, in that order.
                this.holder.setValue(AskResult.AMOUNT);
                return z_2.a;
            case 5:
                this.holder.setValue(AskResult.PERIODS);
                return z_2.a;
            case 6:
                this.holder.setValue(AskResult.FEE);
                return z_2.a;
            case 7:
                this.holder.setValue(AskResult.NAME);
                return z_2.a;
            case 8:
                this.holder.setValue(null);
                return z_2.a;
            case 9:
                this.holder.setValue(null);
                return z_2.a;
            case 10:
                // Kinds 10, 19 and 21 write TRUE. Kinds 11, 16, 17 and 22 write FALSE.
                this.holder.setValue(Boolean.TRUE);
                return z_2.a;
            case 11:
                this.holder.setValue(Boolean.FALSE);
                return z_2.a;
            case 12:
                this.holder.setValue(null);
                return z_2.a;
            case 13:
                this.holder.setValue(null);
                return z_2.a;
            case 14:
                this.holder.setValue(null);
                return z_2.a;
            case 15:
                this.holder.setValue(null);
                return z_2.a;
            case 16:
                this.holder.setValue(Boolean.FALSE);
                return z_2.a;
            case 17:
                this.holder.setValue(Boolean.FALSE);
                return z_2.a;
            case 18:
                u0_2 mutableState2 = this.holder;
                // The current value is cast to Boolean and unboxed before negating, so false
                // becomes true and true becomes false. A null holder throws NullPointerException,
                // and a non-Boolean value throws ClassCastException. Kinds 20 and 23 behave the
                // same way.
                mutableState2.setValue(Boolean.valueOf(!((Boolean) mutableState2.getValue()).booleanValue()));
                return z_2.a;
            case 19:
                this.holder.setValue(Boolean.TRUE);
                return z_2.a;
            case 20:
                u0_2 mutableState22 = this.holder;
                mutableState22.setValue(Boolean.valueOf(!((Boolean) mutableState22.getValue()).booleanValue()));
                return z_2.a;
            case 21:
                this.holder.setValue(Boolean.TRUE);
                return z_2.a;
            case 22:
                this.holder.setValue(Boolean.FALSE);
                return z_2.a;
            case 23:
                u0_2 mutableState23 = this.holder;
                mutableState23.setValue(Boolean.valueOf(!((Boolean) mutableState23.getValue()).booleanValue()));
                return z_2.a;
            case 24:
                this.holder.setValue(null);
                return z_2.a;
            case 25:
                // Kinds 25 to 27 write CONTRIBUTIONS, ROSTER and RECEIPT, in that order.
                this.holder.setValue(ImportKind.CONTRIBUTIONS);
                return z_2.a;
            case 26:
                this.holder.setValue(ImportKind.ROSTER);
                return z_2.a;
            case 27:
                this.holder.setValue(ImportKind.RECEIPT);
                return z_2.a;
            case 28:
                this.holder.setValue(null);
                return z_2.a;
            default:
                this.holder.setValue(null);
                return z_2.a;
        }
    }
}
