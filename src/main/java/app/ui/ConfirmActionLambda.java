/*
 * Captures the arguments of reminderSection and calls it again with a composer when invoked. Both
 * branches of the switch make the same call, so the variant does not change the result. Each
 * branch passes the captured mask through ComposerKt.updateFlags with its low bit set and returns
 * Unit.
 */
package app.ui;

import app.compose.Composer;
import app.compose.ComposerKt;
import app.core.Unit;
import app.functions.Function0;
import app.functions.Function2;

// Recomposition callback for the reminder section
public final class ConfirmActionLambda implements Function2 {
    /**
     * Selects a branch in invoke, but every value, 0 or not, leads to the same reminderSection
     * call.
     */
    public final int variant;
    public final RotationState store;
    public final ReminderViewModel repository;
    public final Function0 onSuccess;
    public final Function0 onFailure;
    public final int flags;

    public ConfirmActionLambda(RotationState store, ReminderViewModel repository, Function0 onSuccess, Function0 onFailure, int flags, int variant) {
        this.variant = variant;
        this.store = store;
        this.repository = repository;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        int v = this.variant;

        switch (v){
            case 0: {
                Composer composerArg = (Composer) composer;

                ((Number) changed).intValue();
                int updated = ComposerKt.updateFlags(flags | 1);
                // The arguments go in the order reminderSection declares them, with the composer
                // and the updated mask last.
                UtilsKt.reminderSection(this.store, this.repository, this.onSuccess, this.onFailure, composerArg, updated);
                return Unit.INSTANCE;
            }
            default:{
                Composer composerArg = (Composer) composer;

                ((Number) changed).intValue();
                int updated = ComposerKt.updateFlags(flags | 1);
                UtilsKt.reminderSection(this.store, this.repository, this.onSuccess, this.onFailure, composerArg, updated);
                return Unit.INSTANCE;
            }
        }

    }
}
