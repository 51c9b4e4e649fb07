/*
 * Captures one inbox item and, when invoked with a composer, calls HtmlUtils.itemCard for it. Both
 * switch branches make that same call, so the variant does not change what is drawn.
 */
package app.ui;

import app.compose.Composer;
import app.compose.ComposerKt;
import app.core.Unit;
import app.finance.InboxItem;
import app.functions.Function2;

// Recomposition callback that redraws the card of an inbox item
public final class FlaggedCallbackLambda implements Function2 {
    public final int variant;
    public final InboxItem target;

    /**
     * Only the item and the variant are kept. invoke builds its mask from the constant 1 rather
     * than from the flags argument.
     */
    public FlaggedCallbackLambda(InboxItem target,int flags, int variant) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        int v = this.variant;
        Composer composerArg = (Composer) composer;
        ((Number) changed).intValue();

        switch (v) {
            case 0: {
                int defaults = ComposerKt.updateFlags(1);
                HtmlUtils.itemCard(this.target, composerArg, defaults);
                return Unit.INSTANCE;
            }
            default: {
                int defaults = ComposerKt.updateFlags(1);
                HtmlUtils.itemCard(this.target, composerArg, defaults);
                return Unit.INSTANCE;
            }
        }

    }

}
