/*
 * Renders one of twenty-one small composable bodies picked by kind, all tied to the single state
 * holder passed in. Most branches draw a button whose click callback is built around that state,
 * three draw a text field showing its String value, and the rest draw a text label, a toggle or a
 * bold title derived from its value. Callbacks live in the composer's remembered-value slot, so
 * one callback object is reused across recompositions instead of being rebuilt every time. Every
 * branch first asks whether the composer may skip the body and, if so, only closes the group; all
 * paths return Unit.
 */
package app.ui.compose;

import com.talrara.gestionfinancesperso.R;

import app.core.StringResources;
import app.dashboard.ResetStateAction;
import app.entry.EntryFormKt;
import app.entry.StateSetterAction;
import app.budget.ui.BudgetScreensKt2;
import app.budget.ui.ValueSetter;
import app.settings.SettingsStateAction;
import com.talrara.gestionfinancesperso.presentation.theme.AppColors;
import app.ui.FormResetAction;
import app.ui.FormResetAction2;
import app.ui.HtmlUtils;
import app.ui.StateSetterFunction1;
import app.admin.actions.TransactionComposables;
import app.budget4.TabKt;
import app.norrodor.NorroDorTier;
import app.dashboard.ui.SharedUiComponents;
import app.render.TextLayoutSpec;
import account.AccountContentKt;
import shape.DpValues;
import font.typeface.FontWeight;

import kotlin.NoWhenBranchMatchedException;

import material.AppTextField;
import material.ButtonComposables;
import material.TextComposables;
import material.ToggleComposables;

import runtime.Composer;
import runtime.ComposerEmpty;
import runtime.MutableState2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

/**
 * Composable body selected by kind. Every branch reads the shared state or hands it to a
 * remembered callback, so the state's value type depends on kind: Boolean for 3 and 18, String for
 * 8, 10 and 11, and NorroDorTier for every kind outside 0 to 19.
 */
public final class ComposableContent implements Function2 {
    /**
     * Chooses the branch in invoke; it is fixed at construction, so one instance always renders
     * the same body.
     */
    public final int kind;
    /**
     * Shared by every branch: the callbacks built in invoke capture this same holder, so their
     * writes are what the displayed values read on the next composition.
     */
    public final MutableState2 state;

    /**
     * Called with the composer as the first argument and an Integer of change flags as the second;
     * an argument of another type makes the casts throw ClassCastException. The result is always
     * Unit, since the work is done by emitting content into the composer.
     */
    @Override
    public final Object invoke(Object composerArg, Object flags) {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) composerArg;
                // The body may be skipped only when the two low flag bits equal 2 and the composer
                // reports it is skipping; for example flags 6 gives 6 & 3 = 2 and skips if
                // skipping, while flags 0 or 1 always renders. The same test opens every branch.
                if ((((Integer) flags).intValue() & 3) != 2 || !composer.getSkipping()) {
                    MutableState2 state = this.state;
                    // changed compares the holder with the one seen at the previous composition,
                    // so a new state object forces a new callback that captures it instead of the
                    // old one.
                    boolean changed = composer.changed(state);
                    // rememberedValue returns what was stored at this slot last time, or
                    // ComposerEmpty.INSTANCE on the first composition, which is why the sentinel
                    // check below decides whether to build the callback.
                    Object onClick = composer.rememberedValue();
                    if (changed || onClick == ComposerEmpty.INSTANCE) {
                        // StateSetter kind 3 writes Boolean.TRUE into the state when clicked.
                        onClick = new StateSetter(state, 3);
                        composer.updateRememberedValue(onClick);
                    }
                    // The remembered callback becomes the button's click handler and
                    // PlanScreens.openButtonLabel supplies its content.
                    ButtonComposables.button((Function0) onClick, null, false, null, null, null, PlanScreens.openButtonLabel, composer, 805306368, 510);
                    return unit;
                }
                // When skipping, the composer is moved past this group so what it emitted before
                // stays in place and no new content is produced.
                composer.skipToGroupEnd();
                return unit;
            }
            case 1: {
                Composer composer = (Composer) composerArg;
                if ((((Integer) flags).intValue() & 3) != 2 || !composer.getSkipping()) {
                    MutableState2 state = this.state;
                    boolean changed = composer.changed(state);
                    Object onClick = composer.rememberedValue();
                    if (changed || onClick == ComposerEmpty.INSTANCE) {
                        // StateSetter kind 6 writes Boolean.FALSE, the opposite of the TRUE
                        // written by kind 0's button.
                        onClick = new StateSetter(state, 6);
                        composer.updateRememberedValue(onClick);
                    }
                    ButtonComposables.button((Function0) onClick, null, false, null, null, null, PlanScreens.closeButtonLabel, composer, 805306368, 510);
                    return unit;
                }
                composer.skipToGroupEnd();
                return unit;
            }
            case 2: {
                Composer composer = (Composer) composerArg;
                if ((((Integer) flags).intValue() & 3) != 2 || !composer.getSkipping()) {
                    MutableState2 state = this.state;
                    boolean changed = composer.changed(state);
                    Object onClick = composer.rememberedValue();
                    if (changed || onClick == ComposerEmpty.INSTANCE) {
                        // StateSetter kind 4 also writes Boolean.FALSE, so this button and the
                        // kind 1 button leave the state at the same value.
                        onClick = new StateSetter(state, 4);
                        composer.updateRememberedValue(onClick);
                    }
                    ButtonComposables.button((Function0) onClick, null, false, null, null, null, PlanScreens.cancelButtonLabel, composer, 805306368, 510);
                    return unit;
                }
                composer.skipToGroupEnd();
                return unit;
            }
            case 3: {
                Composer composer = (Composer) composerArg;
                if ((((Integer) flags).intValue() & 3) != 2 || !composer.getSkipping()) {
                    // The label string is looked up on each composition: a true state shows
                    // add_category_other_name and false shows entry_search. A null value fails the
                    // unboxing with NullPointerException.
                    TextComposables.text(StringResources.stringResource(((Boolean) this.state.getValue()).booleanValue() ? R.string.add_category_other_name : R.string.entry_search, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                    return unit;
                }
                composer.skipToGroupEnd();
                return unit;
            }
            case 4: {
                Composer composer = (Composer) composerArg;
                if ((((Integer) flags).intValue() & 3) != 2 || !composer.getSkipping()) {
                    // Without a changed check the callback is made only on the first composition
                    // and kept for later ones, even when a later composition runs with a different
                    // state holder; kinds 4 to 13 and 15 to 17 follow this pattern.
                    Object onClick = composer.rememberedValue();
                    if (onClick == ComposerEmpty.INSTANCE) {
                        onClick = new ResetStateAction(this.state, 4);
                        composer.updateRememberedValue(onClick);
                    }
                    ButtonComposables.button((Function0) onClick, null, false, null, null, null, EntryFormKt.ContentLambdaB, composer, 805306374, 510);
                    return unit;
                }
                composer.skipToGroupEnd();
                return unit;
            }
            case 5: {
                Composer composer = (Composer) composerArg;
                if ((((Integer) flags).intValue() & 3) != 2 || !composer.getSkipping()) {
                    Object onClick = composer.rememberedValue();
                    if (onClick == ComposerEmpty.INSTANCE) {
                        // Kinds 5 and 6 share StateSetterAction and differ only in the kind passed
                        // to it, 8 versus 7, and in the content lambda taken from
                        // BudgetScreensKt2.
                        onClick = new StateSetterAction(this.state, 8);
                        composer.updateRememberedValue(onClick);
                    }
                    ButtonComposables.button((Function0) onClick, null, false, null, null, null, BudgetScreensKt2.cachedLambdaE, composer, 805306374, 510);
                    return unit;
                }
                composer.skipToGroupEnd();
                return unit;
            }
            case 6: {
                Composer composer = (Composer) composerArg;
                if ((((Integer) flags).intValue() & 3) != 2 || !composer.getSkipping()) {
                    Object onClick = composer.rememberedValue();
                    if (onClick == ComposerEmpty.INSTANCE) {
                        onClick = new StateSetterAction(this.state, 7);
                        composer.updateRememberedValue(onClick);
                    }
                    ButtonComposables.button((Function0) onClick, null, false, null, null, null, BudgetScreensKt2.cachedLambdaB, composer, 805306374, 510);
                    return unit;
                }
                composer.skipToGroupEnd();
                return unit;
            }
            case 7: {
                Composer composer = (Composer) composerArg;
                if ((((Integer) flags).intValue() & 3) != 2 || !composer.getSkipping()) {
                    Object onClick = composer.rememberedValue();
                    if (onClick == ComposerEmpty.INSTANCE) {
                        // Kinds 7 and 9 both use SettingsStateAction, with kinds 26 and 28, and
                        // take their content from HtmlUtils.
                        onClick = new SettingsStateAction(this.state, 26);
                        composer.updateRememberedValue(onClick);
                    }
                    ButtonComposables.button((Function0) onClick, null, false, null, null, null, HtmlUtils.settingsActionLabel, composer, 805306374, 510);
                    return unit;
                }
                composer.skipToGroupEnd();
                return unit;
            }
            case 8: {
                Composer composer = (Composer) composerArg;
                if ((((Integer) flags).intValue() & 3) != 2 || !composer.getSkipping()) {
                    MutableState2 state = this.state;
                    // The cast requires a String; a value of any other type throws
                    // ClassCastException, while a null passes through to the field.
                    String str = (String) state.getValue();
                    Object onValueChange = composer.rememberedValue();
                    if (onValueChange == ComposerEmpty.INSTANCE) {
                        // The field shows only what the state holds at composition time, so typed
                        // text appears only if this ValueSetter, built with kind 19, writes it
                        // back into the same state.
                        onValueChange = new ValueSetter(state, 19);
                        composer.updateRememberedValue(onValueChange);
                    }
                    // Unlike kinds 10 and 11, this field gets HtmlUtils.inputLabel and no DpValues
                    // value.
                    AppTextField.textField(str, (Function1) onValueChange, null, false, false, null, HtmlUtils.inputLabel, null, null, null, null, null, false, null, null, null, false, 0, 0, null, null, composer, 1572912, 0, 8388540);
                    return unit;
                }
                composer.skipToGroupEnd();
                return unit;
            }
            case 9: {
                Composer composer = (Composer) composerArg;
                if ((((Integer) flags).intValue() & 3) != 2 || !composer.getSkipping()) {
                    Object onClick = composer.rememberedValue();
                    if (onClick == ComposerEmpty.INSTANCE) {
                        onClick = new SettingsStateAction(this.state, 28);
                        composer.updateRememberedValue(onClick);
                    }
                    ButtonComposables.button((Function0) onClick, null, false, null, null, null, HtmlUtils.settingsAlternateLabel, composer, 805306374, 510);
                    return unit;
                }
                composer.skipToGroupEnd();
                return unit;
            }
            case 10: {
                Composer composer = (Composer) composerArg;
                if ((((Integer) flags).intValue() & 3) != 2 || !composer.getSkipping()) {
                    MutableState2 state = this.state;
                    String str = (String) state.getValue();
                    Object onValueChange = composer.rememberedValue();
                    if (onValueChange == ComposerEmpty.INSTANCE) {
                        // Kinds 10 and 11 both use StateSetterFunction1, with kinds 3 and 5, to
                        // write edits back.
                        onValueChange = new StateSetterFunction1(state, 3);
                        composer.updateRememberedValue(onValueChange);
                    }
                    // Compared with kind 8 this field has no label but passes true as its
                    // seventeenth argument and DpValues.of(16) as its twentieth.
                    AppTextField.textField(str, (Function1) onValueChange, null, false, false, null, null, null, null, null, null, null, false, null, null, null, true, 0, 0, DpValues.of(16), null, composer, 48, 12582912, 6160380);
                    return unit;
                }
                composer.skipToGroupEnd();
                return unit;
            }
            case 11: {
                Composer composer = (Composer) composerArg;
                if ((((Integer) flags).intValue() & 3) != 2 || !composer.getSkipping()) {
                    MutableState2 state = this.state;
                    String str = (String) state.getValue();
                    Object onValueChange = composer.rememberedValue();
                    if (onValueChange == ComposerEmpty.INSTANCE) {
                        onValueChange = new StateSetterFunction1(state, 5);
                        composer.updateRememberedValue(onValueChange);
                    }
                    // HtmlUtils.inputSuffix and the TextLayoutSpec are the only arguments that
                    // differ from kind 10 apart from the trailing ints.
                    AppTextField.textField(str, (Function1) onValueChange, null, false, false, null, null, null, null, null, null, HtmlUtils.inputSuffix, false, null, new TextLayoutSpec(0, 3, 0, 123), null, true, 0, 0, DpValues.of(16), null, composer, 48, 12779904, 6123516);
                    return unit;
                }
                composer.skipToGroupEnd();
                return unit;
            }
            case 12: {
                Composer composer = (Composer) composerArg;
                if ((((Integer) flags).intValue() & 3) != 2 || !composer.getSkipping()) {
                    Object onClick = composer.rememberedValue();
                    if (onClick == ComposerEmpty.INSTANCE) {
                        // Kinds 12, 13 and 14 share FormResetAction with kinds 12, 13 and 16; only
                        // kind 14 rebuilds its callback when the state holder changes.
                        onClick = new FormResetAction(this.state, 12);
                        composer.updateRememberedValue(onClick);
                    }
                    ButtonComposables.button((Function0) onClick, null, false, null, null, null, HtmlUtils.formResetLabel, composer, 805306374, 510);
                    return unit;
                }
                composer.skipToGroupEnd();
                return unit;
            }
            case 13: {
                Composer composer = (Composer) composerArg;
                if ((((Integer) flags).intValue() & 3) != 2 || !composer.getSkipping()) {
                    Object onClick = composer.rememberedValue();
                    if (onClick == ComposerEmpty.INSTANCE) {
                        onClick = new FormResetAction(this.state, 13);
                        composer.updateRememberedValue(onClick);
                    }
                    ButtonComposables.button((Function0) onClick, null, false, null, null, null, HtmlUtils.formClearLabel, composer, 805306374, 510);
                    return unit;
                }
                composer.skipToGroupEnd();
                return unit;
            }
            case 14: {
                Composer composer = (Composer) composerArg;
                if ((((Integer) flags).intValue() & 3) != 2 || !composer.getSkipping()) {
                    MutableState2 state = this.state;
                    boolean changed = composer.changed(state);
                    Object onClick = composer.rememberedValue();
                    if (changed || onClick == ComposerEmpty.INSTANCE) {
                        onClick = new FormResetAction(state, 16);
                        composer.updateRememberedValue(onClick);
                    }
                    ButtonComposables.button((Function0) onClick, null, false, null, null, null, HtmlUtils.formToggleLabel, composer, 805306368, 510);
                    return unit;
                }
                composer.skipToGroupEnd();
                return unit;
            }
            case 15: {
                Composer composer = (Composer) composerArg;
                if ((((Integer) flags).intValue() & 3) != 2 || !composer.getSkipping()) {
                    Object onClick = composer.rememberedValue();
                    if (onClick == ComposerEmpty.INSTANCE) {
                        // Kinds 15, 16, 17 and 19 use FormResetAction2 with kinds 9, 14, 20 and
                        // 26, each with content taken from a different class.
                        onClick = new FormResetAction2(this.state, 9);
                        composer.updateRememberedValue(onClick);
                    }
                    ButtonComposables.button((Function0) onClick, null, false, null, null, null, AccountContentKt.buttonLabel, composer, 805306374, 510);
                    return unit;
                }
                composer.skipToGroupEnd();
                return unit;
            }
            case 16: {
                Composer composer = (Composer) composerArg;
                if ((((Integer) flags).intValue() & 3) != 2 || !composer.getSkipping()) {
                    Object onClick = composer.rememberedValue();
                    if (onClick == ComposerEmpty.INSTANCE) {
                        onClick = new FormResetAction2(this.state, 14);
                        composer.updateRememberedValue(onClick);
                    }
                    ButtonComposables.button((Function0) onClick, null, false, null, null, null, TransactionComposables.buttonLabel, composer, 805306374, 510);
                    return unit;
                }
                composer.skipToGroupEnd();
                return unit;
            }
            case 17: {
                Composer composer = (Composer) composerArg;
                if ((((Integer) flags).intValue() & 3) != 2 || !composer.getSkipping()) {
                    Object onClick = composer.rememberedValue();
                    if (onClick == ComposerEmpty.INSTANCE) {
                        onClick = new FormResetAction2(this.state, 20);
                        composer.updateRememberedValue(onClick);
                    }
                    ButtonComposables.button((Function0) onClick, null, false, null, null, null, TabKt.buttonLabel, composer, 805306374, 510);
                    return unit;
                }
                composer.skipToGroupEnd();
                return unit;
            }
            case 18: {
                Composer composer = (Composer) composerArg;
                if ((((Integer) flags).intValue() & 3) != 2 || !composer.getSkipping()) {
                    // The value is cast, not unboxed, so a null state reaches the toggle as null,
                    // while a non-Boolean value throws ClassCastException. No change callback is
                    // built here.
                    ToggleComposables.INSTANCE.toggle((Boolean) this.state.getValue(), null, composer, 0);
                    return unit;
                }
                composer.skipToGroupEnd();
                return unit;
            }
            case 19: {
                Composer composer = (Composer) composerArg;
                if ((((Integer) flags).intValue() & 3) != 2 || !composer.getSkipping()) {
                    MutableState2 state = this.state;
                    // As in kinds 0 to 2 and 14, a change of state holder rebuilds the
                    // FormResetAction2 callback so it writes into the current holder.
                    boolean changed = composer.changed(state);
                    Object onClick = composer.rememberedValue();
                    if (changed || onClick == ComposerEmpty.INSTANCE) {
                        onClick = new FormResetAction2(state, 26);
                        composer.updateRememberedValue(onClick);
                    }
                    ButtonComposables.button((Function0) onClick, null, false, null, null, null, SharedUiComponents.CalcOperatorKey, composer, 805306368, 510);
                    return unit;
                }
                composer.skipToGroupEnd();
                return unit;
            }
            // Any kind outside 0 to 19, negatives included, lands here and reads the state as a
            // NorroDorTier.
            default: {
                Composer composer = (Composer) composerArg;
                if ((((Integer) flags).intValue() & 3) != 2 || !composer.getSkipping()) {
                    // ordinal ties the titles to declaration order in NorroDorTier, so reordering
                    // its constants swaps the titles.
                    int ordinal = ((NorroDorTier) this.state.getValue()).ordinal();
                    String title;
                    // Ordinal 0 maps to credit_hub_title, 1 to credit_hub_simulate_title, 2 to
                    // credit_hub_tile_compare and 3 to credit_hub_tile_capacity; for example
                    // ordinal 2 fails the first two tests and shows the compare title. A null
                    // state throws NullPointerException at the ordinal call above.
                    if (ordinal == 0) {
                        title = StringResources.stringResource(R.string.credit_hub_title, composer);
                    } else if (ordinal == 1) {
                        title = StringResources.stringResource(R.string.credit_hub_simulate_title, composer);
                    } else if (ordinal == 2) {
                        title = StringResources.stringResource(R.string.credit_hub_tile_compare, composer);
                    } else {
                        // Only ordinals 0 to 3 have a title. A fifth NorroDorTier constant throws
                        // NoWhenBranchMatchedException until a branch is added here.
                        if (ordinal != 3) {
                            throw new NoWhenBranchMatchedException();
                        }
                        title = StringResources.stringResource(R.string.credit_hub_tile_capacity, composer);
                    }
                    // The title is drawn bold in AppColors.HEADER_TEXT, unlike kind 3's text,
                    // which leaves colour and weight at their defaults.
                    TextComposables.text(title, null, AppColors.HEADER_TEXT, 0L, FontWeight.Bold, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 196992, 0, 131034);
                    return unit;
                }
                composer.skipToGroupEnd();
                return unit;
            }
        }
    }

    /**
     * Parameters come as state, then kind. Kind is not range-checked, so an unknown value silently
     * takes the NorroDorTier title branch.
     */
    public ComposableContent(MutableState2 state, int kind) {
        this.kind = kind;
        this.state = state;
    }
}
