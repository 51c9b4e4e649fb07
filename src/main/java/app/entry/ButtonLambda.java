/*
 * Replays a text button with the stored label, enabled flag and click handler. Mode 0 calls
 * TextActionButton and any other mode calls OutlinedTextButton, both with the same arguments.
 */
package app.entry;

import ch.a_2;
import ch.e_2;
import o0.d_2;
import o0.o_2;
import og.z_2;

/**
 * Lambdas for EntryFormKt
 */
public final class ButtonLambda implements e_2 {
    /**
     * Set from the constructor's last parameter; any nonzero value selects OutlinedTextButton.
     */
    public final int mode;
    public final String label;
    public final boolean enabled;
    public final a_2 onClick;
    public final int changed;
    public final int defaults;

    public ButtonLambda(String str, boolean z, a_2 onClick, int i, int i2, int i3) {
        this.mode = i3;
        this.label = str;
        this.enabled = z;
        this.onClick = onClick;
        this.changed = i;
        this.defaults = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch(mode) {
            case 0: {
                o_2 composer = (o_2) obj;
                // ORs 1 into the stored changed flags, so 4 is passed to X as 5; defaults goes
                // through unchanged.
                int changedFlags = d_2.X(this.changed | 1);
                EntryFormKt.TextActionButton(changedFlags, this.defaults, this.onClick, this.label, composer, this.enabled);
                return z_2.a;
            }
            default: {
                o_2 composer = (o_2) obj;
                int changedFlags = d_2.X(this.changed | 1);
                EntryFormKt.OutlinedTextButton(changedFlags, this.defaults, this.onClick, this.label, composer, this.enabled);
                return z_2.a;
            }
        }
    }
}
