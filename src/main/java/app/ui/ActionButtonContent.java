/*
 * Draws one status button whose click handler is a ToggleConfirmAction built from the stored
 * content, status and state holder. Kind 0 builds the handler with kind 1 and shows
 * primaryStatusButtonContent. Every other kind builds it with kind 0 and shows
 * secondaryStatusButtonContent. The handler is kept in the composer's remembered slot, so
 * recompositions reuse it until content or status changes.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import app.finance.ImportKind;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import material.ButtonComposables;

public final class ActionButtonContent implements Function2 {

    public final int kind;
    public final Function2 content;
    public final ImportKind status;
    /**
     * Handed to each ToggleConfirmAction but not used as a remember key, so replacing only the
     * holder keeps the handler built earlier.
     */
    public final MutableState stateHolder;

    public ActionButtonContent(Function2 content, ImportKind status, MutableState stateHolder, int kind) {
        this.kind = kind;
        this.content = content;
        this.status = status;
        this.stateHolder = stateHolder;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) composerArg;
                // When the low two bits of the changed mask are 2 and the composer allows
                // skipping, skipToGroupEnd keeps the earlier output instead of rebuilding the
                // button. For example, mask 6 gives 6 & 3 = 2 and may skip, while mask 3 always
                // redraws.
                if ((((Integer) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    Function2 content = this.content;
                    boolean changed1 = composer.changed(content);
                    ImportKind status = this.status;
                    // Status is compared by ordinal, so switching to a different ImportKind
                    // constant always counts as a change.
                    boolean changed2 = composer.changed(status.ordinal());
                    Object rememberedValue = composer.rememberedValue();
                    // The handler is rebuilt when content or the status ordinal changed, or when
                    // the slot still holds Composer.Companion.getEmpty() on the first composition.
                    if (changed1 | changed2 || rememberedValue == Composer.Companion.getEmpty()) {
                        rememberedValue = new ToggleConfirmAction(content, status, stateHolder, 1);
                        composer.updateRememberedValue(rememberedValue);
                    }
                    ButtonComposables.button((Function0) rememberedValue, null, false, null, null, null, HtmlUtils.primaryStatusButtonContent, composer, 805306368, 510);
                }
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) composerArg;
                if ((((Integer) changedArg).intValue() & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                } else {
                    Function2 content2 = this.content;
                    boolean changed3 = composer2.changed(content2);
                    ImportKind status2 = this.status;
                    boolean changed4 = composer2.changed(status2.ordinal());
                    Object rememberedValue2 = composer2.rememberedValue();
                    if (changed3 || changed4 || rememberedValue2 == Composer.Companion.getEmpty()) {
                        rememberedValue2 = new ToggleConfirmAction(content2, status2, stateHolder, 0);
                        composer2.updateRememberedValue(rememberedValue2);
                    }
                    ButtonComposables.button((Function0) rememberedValue2, null, false, null, null, null, HtmlUtils.secondaryStatusButtonContent, composer2, 805306368, 510);
                }
                return Unit.INSTANCE;
        }
    }
}
