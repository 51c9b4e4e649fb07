/*
 * Wraps one showContributionRow call as a two-argument function, keeping the row's host, the two
 * flags and the slot callbacks until invoke supplies the o0.o_2.
 */
package app.ui;

import app.finance.EvdaliaMember;

/**
 * Forwards its fields to EvdaliaScreenKt.showContributionRow. The second invoke argument is
 * ignored.
 */
public final class RowContentLambda implements ch.e_2 {
    public final EvdaliaMember host;
    public final boolean enabled;
    public final boolean checked;
    public final ch.e_2 leading;
    public final ch.e_2 trailing;
    public final ch.a_2 onClick;

    public RowContentLambda(EvdaliaMember host, boolean enabled, boolean checked, ch.e_2 leading, ch.e_2 trailing, ch.a_2 onClick, int flags) {
        this.host = host;
        this.enabled = enabled;
        this.checked = checked;
        this.leading = leading;
        this.trailing = trailing;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        // Unlike FormContentLambda and TextLambda, no stored changed value is merged in here; the
        // constant 1 alone goes through o0.d_2.X.
        int $changed = 1;
        int $force = o0.d_2.X($changed);
        EvdaliaScreenKt.showContributionRow(host, enabled, checked, leading, trailing, onClick, (o0.o_2) first, $force);
        return og.z_2.a;
    }
}
