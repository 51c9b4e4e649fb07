/*
 * Defers a call to EvdaliaScreenKt.showInitialAvatar, storing text, amount, style and flags and
 * taking the o0.o_2 from invoke's first argument.
 */
package app.ui;

public final class TextLambda implements ch.e_2 {
    public final String text;
    public final long amount;
    public final int style;
    public final int changed;
    public final int flags;

    public TextLambda(String text, long amount, int style, int changed, int flags) {
        this.text = text;
        this.amount = amount;
        this.style = style;
        this.changed = changed;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        // OR-ing with 1 sets bit 0: a changed of 4 becomes 5.
        int $changed = changed | 1;
        int $force = o0.d_2.X($changed);
        EvdaliaScreenKt.showInitialAvatar(text, amount, this.style, (o0.o_2) first, $force, flags);
        return og.z_2.a;
    }
}
