/*
 * Redraws one of two HtmlUtils composables from captured arguments. Kind 0 calls ActionButton and
 * any other kind calls ActionRow. Both calls get the same title, text, enabled flag and default
 * bits.
 */
package app.ui;

/** Restarts ActionButton or ActionRow with updated changed flags. */
public final class ActionLambda implements ch.e_2 {

    public final int kind;
    public final String title;
    public final String text;
    public final boolean enabled;
    public final int changed;
    public final int defaultBits;

    public ActionLambda(int changed, int defaultBits, int kind, String title, String text, boolean enabled) {
        this.kind = kind;
        this.title = title;
        this.text = text;
        this.enabled = enabled;
        this.changed = changed;
        this.defaultBits = defaultBits;
    }

    @Override
    public final Object invoke(Object a, Object b) {
        switch (kind) {
            case 0:
                {
                    o0.o_2 composer = (o0.o_2) a;
                    ((Integer) b).getClass();
                    // ORing with 1 means the value handed to o0.d_2.X always has its lowest bit
                    // set, whatever the captured changed holds.
                    int changedFlags = o0.d_2.X(changed | 1);
                    HtmlUtils.ActionButton(title, this.text, enabled, composer, changedFlags, defaultBits);
                    break;
                }
            default:
                {
                    o0.o_2 composer = (o0.o_2) a;
                    ((Integer) b).getClass();
                    int changedFlags = o0.d_2.X(changed | 1);
                    HtmlUtils.ActionRow(title, this.text, enabled, composer, changedFlags, defaultBits);
                    break;
                }
        }
        return og.z_2.a;
    }
}
