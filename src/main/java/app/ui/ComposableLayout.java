/*
 * Provides three two-argument content blocks over one u0_2 state and one a_2 action, and kind
 * picks the block. A block emits its content unless the low two bits of the int argument are 2 and
 * composer.C() is true, in which case composer.P() is called. Kinds 0 and 2 keep a ClickAction in
 * the composer and pass it to a t3 call. That ClickAction is rebuilt when either g call returns
 * true or L returns k_2.a, and otherwise the value L returned is reused. Kind 1 wraps a
 * ComposableContent and a new kind-2 ComposableLayout through f_2.b and passes both to x_2.b.
 */
package app.ui;

import app.budget.ClickAction;
import app.norrodor.RateFormat;
import app.ui.compose.ComposableContent;
import ch.a_2;
import ch.e_2;
import l0.t3;
import l0.x_2;
import o0.k_2;
import o0.o_2;
import o0.u0_2;
import og.z_2;
import w0.f_2;

public final class ComposableLayout implements e_2 {
    public final int kind;
    public final u0_2 visible;
    public final a_2 action;

    /**
     * Parameters come in the order kind, action, state, unlike the field order. Kind 1 builds its
     * kind-2 instance with this constructor.
     */
    public ComposableLayout(int i, a_2 function0, u0_2 mutableState) {
        this.kind = i;
        this.visible = mutableState;
        this.action = function0;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                o_2 composer = (o_2) obj;
                // Example: an argument of 6 gives 6 & 3 = 2, so the branch then depends on C(). An
                // argument of 5 gives 1 and always emits the content.
                if ((((Integer) obj2).intValue() & 3) != 2 || !composer.C()) {
                    Object obj3;
                    // The non-short-circuit | makes both g calls run even when the first returns
                    // true.
                    boolean g = composer.g(this.visible) | composer.g(this.action);
                    Object L = composer.L();
                    if (g || L == k_2.a) {
                        // The ClickAction here is built with kind 2, against kind 6 in the default
                        // branch, so the two buttons run different code over the same action and
                        // state.
                        obj3 = new ClickAction(2, this.action, this.visible);
                        composer.e0(obj3);
                    } else {
                        obj3 = L;
                    }
                    // The cached or new ClickAction becomes the t3.n callback, and
                    // HtmlUtils.confirmLabel is passed with it.
                    t3.n((a_2) obj3, null, false, null, null, null, HtmlUtils.confirmLabel, composer, 805306368, 510);
                } else {
                    composer.P();
                }
                return z_2.a;
            case 1:
                composer = (o_2) obj;
                if ((((Integer) obj2).intValue() & 3) != 2 || !composer.C()) {
                    // The second block is a fresh ComposableLayout of kind 2 that shares this
                    // action and state, so the default branch below renders inside it.
                    x_2.b(f_2.b(-382498762, new ComposableContent(this.visible, 20), composer), null, f_2.b(166041460, new ComposableLayout(2, this.action, this.visible), composer), null, 0.0f, null, null, composer, 390, 250);
                } else {
                    composer.P();
                }
                return z_2.a;
            default:
                composer = (o_2) obj;
                if ((((Integer) obj2).intValue() & 3) != 2 || !composer.C()) {
                    Object obj4;
                    boolean g2 = composer.g(this.visible) | composer.g(this.action);
                    Object L2 = composer.L();
                    if (g2 || L2 == k_2.a) {
                        obj4 = new ClickAction(6, this.action, this.visible);
                        composer.e0(obj4);
                    } else {
                        obj4 = L2;
                    }
                    // This branch calls t3.i with RateFormat.cachedLambdaA, where kind 0 calls
                    // t3.n with a label.
                    t3.i((a_2) obj4, null, false, null, RateFormat.cachedLambdaA, composer, 196608, 30);
                } else {
                    composer.P();
                }
                return z_2.a;
        }
    }
}
