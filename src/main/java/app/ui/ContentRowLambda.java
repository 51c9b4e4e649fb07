/*
 * Packs the arguments of one of two composables so they can be redrawn later. Variants 0 and 1
 * call memberSection, while variant 2, set by the second constructor, calls StepField. Several
 * fields are typed loosely as Object or function types so both shapes fit the same slots. invoke
 * casts each field back to what its call expects, so a field must only be read in the variant that
 * wrote it.
 */
package app.ui;

import app.compose.Composer;
import app.compose.ComposerKt;
import app.core.AnyFunction;
import app.core.Unit;
import app.credit.CreditScreensKt;
import app.finance.Currency2;
import app.finance.EvdaliaMember;
import app.functions.Function0;
import app.functions.Function1;
import app.functions.Function2;
import app.functions.Function4Action;

// Recomposition callback for the member section and the credit step field
public final class ContentRowLambda implements Function2 {
    public final int variant;
    public final Object store;
    public final Object repository;
    public final Object stringBuilder;
    public final Function0 keyboardController;
    public final Object showDialog;
    public final AnyFunction snackbarHostState;
    public final int flags;

    /**
     * The fourth argument lands in keyboardController and the fifth in showDialog. invoke passes
     * those two fields to memberSection in that same order, so the call receives them in
     * constructor order.
     */
    public ContentRowLambda(RotationState store,
            EvdaliaMember repository, ContactPrefill stringBuilder,
            Function0 showDialog,
            Function0 keyboardController, Function4Action launcher, int snackbarHostState2, int variant) {
        this.variant = variant;
        this.store = store;
        this.repository = repository;
        this.stringBuilder = stringBuilder;
        this.keyboardController = showDialog;
        this.showDialog = keyboardController;
        this.snackbarHostState = launcher;
        this.flags = snackbarHostState2;
    }

    /**
     * Always builds variant 2. The strings go into store, repository and stringBuilder, the text
     * style into showDialog, the input function into snackbarHostState and the callback into
     * keyboardController. flags keeps the last argument, which invoke hands to StepField as its
     * final parameter.
     */
    public ContentRowLambda(String title, String inputPlaceholder, String inputHint, Currency2 textStyle,
                            Function1 inputValue, Function0 callback, int onValueChange, int imeAction) {
        this.variant = 2;
        this.store = title;
        this.repository = inputPlaceholder;
        this.stringBuilder = inputHint;
        this.showDialog = textStyle;
        this.snackbarHostState = inputValue;
        this.keyboardController = callback;
        this.flags = imeAction;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.variant) {
            case 0: {
                Composer composerArg = (Composer) composer;
                ((Number) changed).intValue();
                int updated = ComposerKt.updateFlags(flags | 1);
                UtilsKt.memberSection((RotationState) store, (EvdaliaMember) repository, (ContactPrefill) stringBuilder, this.keyboardController, (Function0) this.showDialog, (Function4Action) snackbarHostState, composerArg, updated);
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composerArg = (Composer) composer;
                ((Number)changed).intValue();
                int updated = ComposerKt.updateFlags(flags | 1);
                UtilsKt.memberSection((RotationState) store, (EvdaliaMember) repository, (ContactPrefill) stringBuilder, this.keyboardController, (Function0) this.showDialog, (Function4Action) snackbarHostState, composerArg, updated);
                return Unit.INSTANCE;
            }
            default: {
                String title = (String)store;
                String placeholder = (String)repository;
                String hint = (String)stringBuilder;
                Currency2 textStyle = (Currency2)this.showDialog;
                Function1 inputValue = (Function1) this.snackbarHostState;

                Function0 callback = this.keyboardController;
                int imeAction = flags;

                Composer composerArg = (Composer) composer;
                ((Number) changed).intValue();
                // This mask is built from the constant 1 rather than from flags, because in this
                // variant flags holds the IME action.
                int defaults = ComposerKt.updateFlags(1);
                CreditScreensKt.StepField(title, placeholder, hint, textStyle, inputValue, callback, composerArg, defaults, imeAction);
                return Unit.INSTANCE;
            }

        }
    }

}
