/*
 * Reports a fixed boolean for one member: kind 0 passes TRUE and every other kind passes FALSE to
 * onChange, together with the member's id.
 */
package app.ui;

import app.finance.EvdaliaMember;

/** Row-flag toggle: notifies the parent with the row's id and the new flag. */
public final class BooleanSetterAction implements ch.a_2 {

    public final int kind;
    public final ch.e_2 onChange;
    public final EvdaliaMember state;

    public BooleanSetterAction(ch.e_2 onChange, EvdaliaMember member, int kind) {
        this.kind = kind;
        this.onChange = onChange;
        this.state = member;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                {
                    // The id is read from the member at each invoke, not copied at construction.
                    String id = state.id;
                    Boolean value = Boolean.TRUE;
                    onChange.invoke(id, value);
                    break;
                }
            default:
                {
                    String id = state.id;
                    Boolean value = Boolean.FALSE;
                    onChange.invoke(id, value);
                    break;
                }
        }
        // Returns og.z_2.a whatever onChange returned.
        return og.z_2.a;
    }
}
