/*
 * Holds the arguments of one plan button and redraws it when invoked with a composer. Variant 0
 * calls EditPlanButton and every other variant calls PlanActionButton. In both cases the captured
 * mask goes through ComposerKt.updateFlags with its low bit set before the call.
 */
package app.ui;

import app.compose.Composer;
import app.compose.ComposerKt;
import app.core.Unit;
import app.finance.Currency2;
import app.finance.EvdaliaProjection;
import app.functions.Function0;
import app.functions.Function2;

// Recomposition callback for the plan edit and plan action buttons
public final class ActionDispatchLambda implements Function2 {
    /**
     * Chooses the target in invoke. Only 0 is singled out, so 1 and any other value reach
     * PlanActionButton.
     */
    public final int variant;
    public final EvdaliaProjection page;
    public final Currency2 item;
    public final Function0 callback;
    public final int flags;

    public ActionDispatchLambda(EvdaliaProjection page, Currency2 item,
                                       Function0 callback, int flags, int variant) {
        this.variant = variant;
        this.page = page;
        this.item = item;
        this.callback = callback;
        this.flags = flags;
    }



    @Override
    public final Object invoke(Object composer, Object changed) {
        int v = this.variant;
        Composer composerArg = (Composer) composer;
        ((Number) changed).intValue();
        switch (v) {
            case 0: {
                // The low bit is set before updateFlags, so a captured mask of 6 is passed on as
                // 7, and a mask of 1 stays 1.
                int updated = ComposerKt.updateFlags(flags | 1);
                ContributionComposablesKt.EditPlanButton(page, item, callback, composerArg, updated);
                return Unit.INSTANCE;
            }
            default: {
                int updated = ComposerKt.updateFlags(flags | 1);
                ContributionComposablesKt.PlanActionButton(page, item, callback, composerArg, updated);
                return Unit.INSTANCE;
            }
        }
    }

}
