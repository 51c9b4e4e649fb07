/*
 * Builds the starting value for one plan form field from draft, with kind choosing the field:
 * goal, start time, frequency, period count, or whether a fee is set.
 */
package app.ui;

public final class FieldFormatter implements ch.a_2 {
    public final PlanFormModel draft;
    public final int kind;

    public FieldFormatter(PlanFormModel draft, int kind) {
        this.kind = kind;
        this.draft = draft;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                String value = draft.goal;
                // A null goal becomes the empty string, so kind 0 always hands o0.d_2.L a non-null
                // String.
                if (value == null) {
                    value = "";
                }
                Object state = o0.d_2.L(value, o0.o0_2.f);
                return state;
            }
            case 1: {
                return new o0.z0_2(draft.startEpochMs);
            }
            case 2: {
                String value = draft.frequency.name();
                Object state = o0.d_2.L(value, o0.o0_2.f);
                return state;
            }
            case 3: {
                String value = String.valueOf(draft.periods);
                Object state = o0.d_2.L(value, o0.o0_2.f);
                return state;
            }
            default: {
                // Kind 4 and any kind outside 0 to 3 land here; a feeMinor of 250 gives true,
                // while 0 or a negative amount gives false.
                boolean value = draft.feeMinor > 0L;
                Object state = o0.d_2.L(value, o0.o0_2.f);
                return state;
            }
        }
    }
}
