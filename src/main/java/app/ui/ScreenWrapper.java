/*
 * Redraws HtmlUtils.RistourneScreen with the captured owner state, dismiss callback, flags,
 * content and default bits.
 */
package app.ui;

public final class ScreenWrapper implements ch.e_2 {

    public final RistourneUiState owner;
    public final ch.a_2 onDismiss;
    public final int flags;
    public final ch.e_2 content;
    public final int changed;
    public final int defaultBits;

    public ScreenWrapper(RistourneUiState owner, ch.a_2 onDismiss, int flags,
                         ch.e_2 content, int changed, int defaultBits) {
        this.owner = owner;
        this.onDismiss = onDismiss;
        this.flags = flags;
        this.content = content;
        this.changed = changed;
        this.defaultBits = defaultBits;
    }

    @Override
    public final Object invoke(Object a, Object b) {
        o0.o_2 composer = (o0.o_2) a;
        ((Integer) b).getClass();
        // The lowest bit of changed is forced on before o0.d_2.X.
        int changedFlags = o0.d_2.X(changed | 1);
        HtmlUtils.RistourneScreen(owner, onDismiss, this.flags, content, composer, changedFlags, defaultBits);
        return og.z_2.a;
    }
}
