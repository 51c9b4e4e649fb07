/*
 * Redraws one of two composables from captured arguments. Kind 0 calls HtmlUtils.ContentRow with a
 * ch.a_2 content, and any other kind calls TransactionComposables.ColoredText with an h1.w_2
 * content.
 */
package app.ui;

/** Restarts ContentRow or ColoredText with updated changed flags. */
public final class ContentLambda implements ch.e_2 {

    public final int kind;
    public final String title;
    public final String subtitle;
    /**
     * Held as Object because its type depends on kind; invoke casts it back, so kind and content
     * type must stay paired as the constructors set them, or the cast throws ClassCastException.
     */
    public final Object content;
    public final boolean enabled;
    public final int changed;
    public final int defaultBits;

    /**
     * Sets kind 1; this overload is told apart from the other only by the type of content and its
     * position relative to enabled.
     */
    public ContentLambda(String title, String subtitle, h1.w_2 content, boolean enabled, int changed, int defaultBits) {
        kind = 1;
        this.title = title;
        this.subtitle = subtitle;
        this.content = content;
        this.enabled = enabled;
        this.changed = changed;
        this.defaultBits = defaultBits;
    }

    public ContentLambda(String title, String subtitle, boolean enabled, ch.a_2 content, int changed, int defaultBits) {
        kind = 0;
        this.title = title;
        this.subtitle = subtitle;
        this.enabled = enabled;
        this.content = content;
        this.changed = changed;
        this.defaultBits = defaultBits;
    }

    @Override
    public final Object invoke(Object a, Object b) {
        switch (kind) {
            case 0:
                {
                    ch.a_2 content = (ch.a_2) this.content;
                    o0.o_2 composer = (o0.o_2) a;
                    ((Integer) b).getClass();
                    // The lowest bit of changed is forced on before o0.d_2.X, in both branches
                    // alike.
                    int changedFlags = o0.d_2.X(changed | 1);
                    HtmlUtils.ContentRow(title, this.subtitle, enabled, content, composer, changedFlags, defaultBits);
                    break;
                }
            default:
                {
                    h1.w_2 content = (h1.w_2) this.content;
                    o0.o_2 composer = (o0.o_2) a;
                    ((Integer) b).getClass();
                    int changedFlags = o0.d_2.X(changed | 1);
                    // ColoredText takes content before enabled, while ContentRow takes enabled
                    // before content, so the two calls are not interchangeable.
                    app.admin.actions.TransactionComposables.ColoredText(title, this.subtitle, content, enabled, composer, changedFlags, defaultBits);
                    break;
                }
        }
        return og.z_2.a;
    }
}
