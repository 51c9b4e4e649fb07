/*
 * Renders one of many small button slots through a single Function2: the kind chosen at
 * construction selects a case in invoke, and content is the click callback passed to whatever
 * button that case emits. Each case receives a Composer and an Integer, and then either emits its
 * button with a fixed label lambda taken from another screen's class or calls skipGroup. Cases 20
 * and 22 build a nested ComposableSlot of kind 21 or 23 with the same callback and hand it to a
 * Surface, so one slot can produce another. Every path returns Unit.INSTANCE.
 */
package app.ui.compose;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import com.talrara.gestionfinancesperso.R;

import app.budget.ui.TresoryComposablesKt;
import app.compose.IconsKt;
import app.core.StringResources;
import app.dashboard.IncomesScreenKt;
import app.entry.EntryFormKt;
import app.envelope.ForecastComposables;
import app.household.HouseholdScreenKt;
import app.settings.SettingsScreenKt;
import app.ui.HtmlUtils;

import material.ButtonComposables;
import material.IconButtonKt;
import material.SurfaceKt;

import runtime.Composer;
import runtime.ComposerKt;

import kotlin.Unit;

import lambdas.ComposableLambdas;

/**
 * Both fields are final and nothing else is stored, so each call to invoke with the same arguments
 * takes the same case.
 */
public final class ComposableSlot implements Function2 {
    /**
     * Case selector for invoke: 0 to 28 have explicit cases, and any other value, negative ones
     * included, falls to the default apply button.
     */
    public final int kind;
    /**
     * Callback forwarded to the emitted button; only case 23 tests it for null, and every other
     * case passes it on as is.
     */
    public final Function0 content;

    @Override // functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a Composer; each case also unboxes the second as an Integer,
        // so a null or non-Integer there throws before anything is emitted.
        Composer composer = (Composer) obj;
        switch (this.kind) {
            case 0:
                // The button is skipped only when the low two bits of the Integer equal 2 and the
                // composer reports isSkipping; for example 6 & 3 = 2 can skip, while 3 & 3 = 3
                // always emits. The same test guards every case except 19.
                if ((((Integer) obj2).intValue() & 3) != 2 || !composer.isSkipping()) {
                    // The FilledButton cases differ only in which static label field they pass;
                    // the two trailing ints are identical in all of them.
                    ButtonComposables.FilledButton(this.content, null, false, null, null, null, PlanScreens.composableIncomeChart, composer, 805306368, 510);
                } else {
                    // On the skip path the composer's skipGroup takes the place of the button call
                    // entirely.
                    composer.skipGroup();
                }
                return Unit.INSTANCE;
            case 1:
                if ((((Integer) obj2).intValue() & 3) != 2 || !composer.isSkipping()) {
                    ButtonComposables.FilledButton(this.content, null, false, null, null, null, PlanScreens.composableTitledText, composer, 805306368, 510);
                } else {
                    composer.skipGroup();
                }
                return Unit.INSTANCE;
            case 2:
                if ((((Integer) obj2).intValue() & 3) != 2 || !composer.isSkipping()) {
                    ButtonComposables.FilledButton(this.content, null, false, null, null, null, PlanScreens.composableSimulatorSection, composer, 805306368, 510);
                } else {
                    composer.skipGroup();
                }
                return Unit.INSTANCE;
            case 3:
                if ((((Integer) obj2).intValue() & 3) != 2 || !composer.isSkipping()) {
                    // Case 3 is the only one using IconButton, whose shorter parameter list takes
                    // different trailing ints from those of FilledButton.
                    IconButtonKt.IconButton(this.content, null, null, 0L, 0L, null, IncomesScreenKt.PlanCache, composer, 12582912, 126);
                } else {
                    composer.skipGroup();
                }
                return Unit.INSTANCE;
            case 4:
                if ((((Integer) obj2).intValue() & 3) != 2 || !composer.isSkipping()) {
                    // Cases 4 to 7 take their label fields from IncomesScreenKt.
                    ButtonComposables.FilledButton(this.content, null, false, null, null, null, IncomesScreenKt.LateCache, composer, 805306368, 510);
                } else {
                    composer.skipGroup();
                }
                return Unit.INSTANCE;
            case 5:
                if ((((Integer) obj2).intValue() & 3) != 2 || !composer.isSkipping()) {
                    ButtonComposables.FilledButton(this.content, null, false, null, null, null, IncomesScreenKt.ExpectedCache, composer, 805306368, 510);
                } else {
                    composer.skipGroup();
                }
                return Unit.INSTANCE;
            case 6:
                if ((((Integer) obj2).intValue() & 3) != 2 || !composer.isSkipping()) {
                    ButtonComposables.FilledButton(this.content, null, false, null, null, null, IncomesScreenKt.SheetCache, composer, 805306368, 510);
                } else {
                    composer.skipGroup();
                }
                return Unit.INSTANCE;
            case 7:
                if ((((Integer) obj2).intValue() & 3) != 2 || !composer.isSkipping()) {
                    ButtonComposables.FilledButton(this.content, null, false, null, null, null, IncomesScreenKt.ButtonCache, composer, 805306368, 510);
                } else {
                    composer.skipGroup();
                }
                return Unit.INSTANCE;
            case 8:
                if ((((Integer) obj2).intValue() & 3) != 2 || !composer.isSkipping()) {
                    // Cases 8 to 14 take their label fields from EntryFormKt.
                    ButtonComposables.FilledButton(this.content, null, false, null, null, null, EntryFormKt.ENTRY_TITLE_CONTENT, composer, 805306368, 510);
                } else {
                    composer.skipGroup();
                }
                return Unit.INSTANCE;
            case 9:
                if ((((Integer) obj2).intValue() & 3) != 2 || !composer.isSkipping()) {
                    ButtonComposables.FilledButton(this.content, null, false, null, null, null, EntryFormKt.ConfirmButtonLabel, composer, 805306368, 510);
                } else {
                    composer.skipGroup();
                }
                return Unit.INSTANCE;
            case 10:
                if ((((Integer) obj2).intValue() & 3) != 2 || !composer.isSkipping()) {
                    ButtonComposables.FilledButton(this.content, null, false, null, null, null, EntryFormKt.CancelButtonLabel, composer, 805306368, 510);
                } else {
                    composer.skipGroup();
                }
                return Unit.INSTANCE;
            case 11:
                if ((((Integer) obj2).intValue() & 3) != 2 || !composer.isSkipping()) {
                    ButtonComposables.FilledButton(this.content, null, false, null, null, null, EntryFormKt.SaveButtonLabel, composer, 805306368, 510);
                } else {
                    composer.skipGroup();
                }
                return Unit.INSTANCE;
            case 12:
                if ((((Integer) obj2).intValue() & 3) != 2 || !composer.isSkipping()) {
                    ButtonComposables.FilledButton(this.content, null, false, null, null, null, EntryFormKt.DeleteButtonLabel, composer, 805306368, 510);
                } else {
                    composer.skipGroup();
                }
                return Unit.INSTANCE;
            case 13:
                if ((((Integer) obj2).intValue() & 3) != 2 || !composer.isSkipping()) {
                    ButtonComposables.FilledButton(this.content, null, false, null, null, null, EntryFormKt.ResetButtonLabel, composer, 805306368, 510);
                } else {
                    composer.skipGroup();
                }
                return Unit.INSTANCE;
            case 14:
                if ((((Integer) obj2).intValue() & 3) != 2 || !composer.isSkipping()) {
                    ButtonComposables.FilledButton(this.content, null, false, null, null, null, EntryFormKt.CaptionSlot, composer, 805306368, 510);
                } else {
                    composer.skipGroup();
                }
                return Unit.INSTANCE;
            case 15:
                if ((((Integer) obj2).intValue() & 3) != 2 || !composer.isSkipping()) {
                    // The close icon's description is looked up from R.string.entry_close through
                    // the composer on each emitting call; cases 18, 25, 26 and 28 repeat this body
                    // exactly, so a change to one close button needs the same change in all five.
                    EntryFormKt.IconButtonWithDescription(IconsKt.defaultIcon(), StringResources.stringResource(R.string.entry_close, composer), this.content, composer, 0);
                } else {
                    composer.skipGroup();
                }
                return Unit.INSTANCE;
            case 16:
                if ((((Integer) obj2).intValue() & 3) != 2 || !composer.isSkipping()) {
                    ButtonComposables.FilledButton(this.content, null, false, null, null, null, ForecastComposables.submitButtonLabel, composer, 805306368, 510);
                } else {
                    composer.skipGroup();
                }
                return Unit.INSTANCE;
            case 17:
                if ((((Integer) obj2).intValue() & 3) != 2 || !composer.isSkipping()) {
                    // Case 17 emits a TextButton, which takes fewer parameters than FilledButton
                    // and its own pair of trailing ints.
                    ButtonComposables.TextButton(this.content, null, false, null, ForecastComposables.dismissButtonLabel, composer, 196608, 30);
                } else {
                    composer.skipGroup();
                }
                return Unit.INSTANCE;
            case 18:
                if ((((Integer) obj2).intValue() & 3) != 2 || !composer.isSkipping()) {
                    EntryFormKt.IconButtonWithDescription(IconsKt.defaultIcon(), StringResources.stringResource(R.string.entry_close, composer), this.content, composer, 0);
                } else {
                    composer.skipGroup();
                }
                return Unit.INSTANCE;
            case 19:
                ((Integer) obj2).intValue();
                // Case 19 has no skip test: after unboxing the Integer it always calls InfoSheet,
                // with flags from ComposerKt.changedFlags(1) instead of the incoming value.
                TresoryComposablesKt.InfoSheet(this.content, composer, ComposerKt.changedFlags(1));
                return Unit.INSTANCE;
            case 20:
                if ((((Integer) obj2).intValue() & 3) != 2 || !composer.isSkipping()) {
                    // The Surface's content is a nested ComposableSlot of kind 21 sharing this
                    // callback, wrapped by ComposableLambdas.create under a fixed key, so the
                    // TextButton of case 21 renders inside this Surface.
                    SurfaceKt.Surface(HouseholdScreenKt.emptyStateLambda, null, ComposableLambdas.create(-1417380754, new ComposableSlot(this.content, 21, (byte) 0), composer), null, 0.0f, null, null, composer, 390, 250);
                } else {
                    composer.skipGroup();
                }
                return Unit.INSTANCE;
            case 21:
                if ((((Integer) obj2).intValue() & 3) != 2 || !composer.isSkipping()) {
                    // Reached through case 20, though it behaves the same when a slot is
                    // constructed directly with kind 21.
                    ButtonComposables.TextButton(this.content, null, false, null, HouseholdScreenKt.joinLambda, composer, 196608, 30);
                } else {
                    composer.skipGroup();
                }
                return Unit.INSTANCE;
            case 22:
                if ((((Integer) obj2).intValue() & 3) != 2 || !composer.isSkipping()) {
                    // Same nesting as case 20, here with kind 23, a different key and a different
                    // first Surface argument.
                    SurfaceKt.Surface(SettingsScreenKt.headlineContent, null, ComposableLambdas.create(-1509709786, new ComposableSlot(this.content, 23, (byte) 0), composer), null, 0.0f, null, null, composer, 390, 250);
                } else {
                    composer.skipGroup();
                }
                return Unit.INSTANCE;
            case 23:
                if ((((Integer) obj2).intValue() & 3) != 2 || !composer.isSkipping()) {
                    Function0 function0 = this.content;
                    // Each branch opens a group under its own key, so the with-button and
                    // without-button forms stay apart; a null callback yields an empty group. The
                    // single endGroup below closes whichever group was opened and must stay
                    // outside both branches.
                    if (function0 != null) {
                        composer.startGroup(1133337813);
                        ButtonComposables.TextButton(function0, null, false, null, SettingsScreenKt.actionButtonLabel, composer, 196608, 30);
                    } else {
                        composer.startGroup(1123072380);
                    }
                    composer.endGroup(false);
                } else {
                    composer.skipGroup();
                }
                return Unit.INSTANCE;
            case 24:
                if ((((Integer) obj2).intValue() & 3) != 2 || !composer.isSkipping()) {
                    // Cases 24, 27 and the default take their labels from HtmlUtils.
                    ButtonComposables.FilledButton(this.content, null, false, null, null, null, HtmlUtils.okButtonLabel, composer, 805306368, 510);
                } else {
                    composer.skipGroup();
                }
                return Unit.INSTANCE;
            case 25:
                if ((((Integer) obj2).intValue() & 3) != 2 || !composer.isSkipping()) {
                    EntryFormKt.IconButtonWithDescription(IconsKt.defaultIcon(), StringResources.stringResource(R.string.entry_close, composer), this.content, composer, 0);
                } else {
                    composer.skipGroup();
                }
                return Unit.INSTANCE;
            case 26:
                if ((((Integer) obj2).intValue() & 3) != 2 || !composer.isSkipping()) {
                    EntryFormKt.IconButtonWithDescription(IconsKt.defaultIcon(), StringResources.stringResource(R.string.entry_close, composer), this.content, composer, 0);
                } else {
                    composer.skipGroup();
                }
                return Unit.INSTANCE;
            case 27:
                if ((((Integer) obj2).intValue() & 3) != 2 || !composer.isSkipping()) {
                    ButtonComposables.FilledButton(this.content, null, false, null, null, null, HtmlUtils.doneButtonLabel, composer, 805306368, 510);
                } else {
                    composer.skipGroup();
                }
                return Unit.INSTANCE;
            case 28:
                if ((((Integer) obj2).intValue() & 3) != 2 || !composer.isSkipping()) {
                    EntryFormKt.IconButtonWithDescription(IconsKt.defaultIcon(), StringResources.stringResource(R.string.entry_close, composer), this.content, composer, 0);
                } else {
                    composer.skipGroup();
                }
                return Unit.INSTANCE;
            default:
                // Any kind outside 0 to 28 lands here, including values from the second
                // constructor that match no case.
                if ((((Integer) obj2).intValue() & 3) != 2 || !composer.isSkipping()) {
                    ButtonComposables.FilledButton(this.content, null, false, null, null, null, HtmlUtils.applyButtonLabel, composer, 805306368, 510);
                } else {
                    composer.skipGroup();
                }
                return Unit.INSTANCE;
        }
    }

    /**
     * Creates a slot of kind 19, so invoke shows InfoSheet with the given callback.
     */
    public ComposableSlot(int i, Function0 function0) {
        this.kind = 19;
        this.content = function0;
    }

    /**
     * Sets kind directly with no range check; cases 20 and 22 use this form to create their nested
     * slots.
     */
    public ComposableSlot(Function0 function0, int i, byte b) {
        this.kind = i;
        this.content = function0;
    }
}
