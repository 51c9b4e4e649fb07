/*
 * Draws one navigation control for a single stored click action, with kind choosing the control
 * and its content. Text buttons use ButtonComposables.button, icon buttons use iconButton, kind 6
 * uses floatingActionButton, and kinds 2 and 7 use IconButtonWithDescription with a back or close
 * icon. Kinds 10, 11, 15, 21 and 24 draw a top app bar and build a nested NavigationContent of
 * kind 9, 12, 17, 22 and 25 respectively. The nested content is wrapped by rememberLambda, passed
 * as the bar's third argument, and runs the same action as its parent.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambda;

import com.talrara.gestionfinancesperso.R;

import app.core.AutoMirroredIcons;
import app.core.StringResources;
import app.entry.EntryFormKt;
import app.invest.InvestScreenKt;
import app.charges.ListKt;
import app.commitment.CommitmentsScreenKt;
import app.dashboard.ui.SharedUiComponents;
import app.credit.CreditScreensKt;
import app.norrodor.RateFormat;
import app.compose.IconsKt;
import app.budget4.TabKt;
import app.admin.actions.TransactionComposables;
import annex.ui.ColorsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import lambdas.ComposableLambdas;

import material.AppBars;
import material.ButtonComposables;
import material.FloatingButtons;

public final class NavigationContent implements Function2 {

    /**
     * Chooses the branch; values outside 0 to 24 go to the default icon button.
     */
    public final int kind;
    /**
     * Invoked on click. It is never wrapped or remembered here, so whatever the caller passes is
     * forwarded as is, including to nested instances.
     */
    public final Function0 action;

    public NavigationContent(int kind, Function0 action) {
        this.kind = kind;
        this.action = action;
    }

    /**
     * Returns Unit.INSTANCE for every kind; drawing happens through the composer as a side effect.
     */
    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            // Kinds 0, 1, 3 and 4 differ only in which HtmlUtils navigation content the button
            // shows.
            case 0:
                Composer composer = (Composer) composerArg;
                // changedArg has to be an Integer. When its low two bits are 2 and the composer
                // allows skipping, skipToGroupEnd keeps the last output; for example, mask 6 gives
                // 6 & 3 = 2 and may skip, while mask 1 always draws. The same test opens every
                // branch.
                if ((((Integer) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    ComposableLambda content = HtmlUtils.firstNavigationButtonContent;
                    // Every text-button branch passes 805306368 and 510 unchanged, so a copied
                    // branch should keep both together with the button call.
                    ButtonComposables.button(this.action, null, false, null, null, null, content, composer, 805306368, 510);
                }
                return Unit.INSTANCE;
            case 1:
                Composer composer3 = (Composer) composerArg;
                if ((((Integer) changedArg).intValue() & 3) == 2 && composer3.getSkipping()) {
                    composer3.skipToGroupEnd();
                } else {
                    ComposableLambda content2 = HtmlUtils.secondNavigationButtonContent;
                    ButtonComposables.button(this.action, null, false, null, null, null, content2, composer3, 805306368, 510);
                }
                return Unit.INSTANCE;
            case 2:
                Composer composer5 = (Composer) composerArg;
                if ((((Integer) changedArg).intValue() & 3) == 2 && composer5.getSkipping()) {
                    composer5.skipToGroupEnd();
                } else {
                    // Same icon and label as BackButtonContent, but the click runs the stored
                    // action directly instead of a remembered reference to FinanceViewModel.back.
                    EntryFormKt.IconButtonWithDescription(AutoMirroredIcons.arrowBack(), StringResources.stringResource(R.string.entry_back, composer5), this.action, composer5, 0);
                }
                return Unit.INSTANCE;
            case 3:
                Composer composer6 = (Composer) composerArg;
                if ((((Integer) changedArg).intValue() & 3) == 2 && composer6.getSkipping()) {
                    composer6.skipToGroupEnd();
                } else {
                    ComposableLambda content3 = HtmlUtils.thirdNavigationButtonContent;
                    ButtonComposables.button(this.action, null, false, null, null, null, content3, composer6, 805306368, 510);
                }
                return Unit.INSTANCE;
            case 4:
                Composer composer8 = (Composer) composerArg;
                if ((((Integer) changedArg).intValue() & 3) == 2 && composer8.getSkipping()) {
                    composer8.skipToGroupEnd();
                } else {
                    ComposableLambda content4 = HtmlUtils.fourthNavigationButtonContent;
                    ButtonComposables.button(this.action, null, false, null, null, null, content4, composer8, 805306368, 510);
                }
                return Unit.INSTANCE;
            case 5:
                Composer composer10 = (Composer) composerArg;
                if ((((Integer) changedArg).intValue() & 3) == 2 && composer10.getSkipping()) {
                    composer10.skipToGroupEnd();
                } else {
                    // Kinds 5 and 8 make the same text-button call as kind 0, with content taken
                    // from ColorsKt and TabKt instead of HtmlUtils.
                    ButtonComposables.button(this.action, null, false, null, null, null, ColorsKt.d, composer10, 805306368, 510);
                }
                return Unit.INSTANCE;
            case 6:
                Composer composer12 = (Composer) composerArg;
                if ((((Integer) changedArg).intValue() & 3) == 2 && composer12.getSkipping()) {
                    composer12.skipToGroupEnd();
                } else {
                    // The only branch using FloatingButtons. Its content is
                    // TransactionComposables.summaryCardLambda, and its trailing numbers differ
                    // from the text-button branches.
                    FloatingButtons.floatingActionButton(this.action, null, null, 0L, 0L, null, TransactionComposables.summaryCardLambda, composer12, 12582912, 126);
                }
                return Unit.INSTANCE;
            case 7:
                Composer composer13 = (Composer) composerArg;
                if ((((Integer) changedArg).intValue() & 3) == 2 && composer13.getSkipping()) {
                    composer13.skipToGroupEnd();
                } else {
                    // Close version of kind 2, with the close icon and the R.string.entry_close
                    // label.
                    EntryFormKt.IconButtonWithDescription(IconsKt.close(), StringResources.stringResource(R.string.entry_close, composer13), this.action, composer13, 0);
                }
                return Unit.INSTANCE;
            case 8:
                Composer composer14 = (Composer) composerArg;
                if ((((Integer) changedArg).intValue() & 3) == 2 && composer14.getSkipping()) {
                    composer14.skipToGroupEnd();
                } else {
                    ButtonComposables.button(this.action, null, false, null, null, null, TabKt.g, composer14, 805306368, 510);
                }
                return Unit.INSTANCE;
            case 9:
                Composer composer16 = (Composer) composerArg;
                if ((((Integer) changedArg).intValue() & 3) == 2 && composer16.getSkipping()) {
                    composer16.skipToGroupEnd();
                } else {
                    // Kind 10 nests this icon button in its bar; iconButton takes a shorter
                    // argument list with its own fixed trailing numbers.
                    ButtonComposables.iconButton(this.action, null, false, null, InvestScreenKt.contentLambda, composer16, 196608, 30);
                }
                return Unit.INSTANCE;
            case 10:
                Composer composer18 = (Composer) composerArg;
                if ((((Integer) changedArg).intValue() & 3) == 2 && composer18.getSkipping()) {
                    composer18.skipToGroupEnd();
                } else {
                    // A new NavigationContent of kind 9 carrying the same action is built on each
                    // run and handed to rememberLambda under a fixed key, so the nested icon
                    // button triggers this bar's action.
                    ComposableLambda header = ComposableLambdas.rememberLambda(1559056307, new NavigationContent(9, this.action), composer18);
                    // InvestScreenKt.topBarLambda goes in as the first argument and the nested
                    // kind 9 content as the third.
                    AppBars.topAppBar(InvestScreenKt.topBarLambda, null, header, null, 0.0F, null, null, composer18, 390, 250);
                }
                return Unit.INSTANCE;
            case 11:
                Composer composer19 = (Composer) composerArg;
                if ((((Integer) changedArg).intValue() & 3) == 2 && composer19.getSkipping()) {
                    composer19.skipToGroupEnd();
                } else {
                    // Same shape as kind 10, nesting kind 12 under its own key, with ListKt
                    // supplying the bar's first argument.
                    ComposableLambda header1 = ComposableLambdas.rememberLambda(-2096562305, new NavigationContent(12, this.action), composer19);
                    AppBars.topAppBar(ListKt.a, null, header1, null, 0.0F, null, null, composer19, 390, 250);
                }
                return Unit.INSTANCE;
            case 12:
                Composer composer20 = (Composer) composerArg;
                if ((((Integer) changedArg).intValue() & 3) == 2 && composer20.getSkipping()) {
                    composer20.skipToGroupEnd();
                } else {
                    // Icon button nested by kind 11, with content taken from ListKt.
                    ButtonComposables.iconButton(this.action, null, false, null, ListKt.b, composer20, 196608, 30);
                }
                return Unit.INSTANCE;
            // Kinds 13, 14 and 16 differ only in the CommitmentsScreenKt content given to the same
            // button call.
            case 13:
                Composer composer22 = (Composer) composerArg;
                if ((((Integer) changedArg).intValue() & 3) == 2 && composer22.getSkipping()) {
                    composer22.skipToGroupEnd();
                } else {
                    ButtonComposables.button(this.action, null, false, null, null, null, CommitmentsScreenKt.CreditMarkPastLambda, composer22, 805306368, 510);
                }
                return Unit.INSTANCE;
            case 14:
                Composer composer24 = (Composer) composerArg;
                if ((((Integer) changedArg).intValue() & 3) == 2 && composer24.getSkipping()) {
                    composer24.skipToGroupEnd();
                } else {
                    ButtonComposables.button(this.action, null, false, null, null, null, CommitmentsScreenKt.CreditSaveLambda, composer24, 805306368, 510);
                }
                return Unit.INSTANCE;
            case 15:
                Composer composer26 = (Composer) composerArg;
                if ((((Integer) changedArg).intValue() & 3) == 2 && composer26.getSkipping()) {
                    composer26.skipToGroupEnd();
                } else {
                    // Kind 15 nests kind 17, whose icon button shows
                    // CommitmentsScreenKt.CancelButtonLambda, while the bar's first argument is
                    // SaveButtonLambda.
                    ComposableLambda title = ComposableLambdas.rememberLambda(-583555129, new NavigationContent(17, this.action), composer26);
                    AppBars.topAppBar(CommitmentsScreenKt.SaveButtonLambda, null, title, null, 0.0F, null, null, composer26, 390, 250);
                }
                return Unit.INSTANCE;
            case 16:
                Composer composer27 = (Composer) composerArg;
                if ((((Integer) changedArg).intValue() & 3) == 2 && composer27.getSkipping()) {
                    composer27.skipToGroupEnd();
                } else {
                    ButtonComposables.button(this.action, null, false, null, null, null, CommitmentsScreenKt.CreditRateLambda, composer27, 805306368, 510);
                }
                return Unit.INSTANCE;
            case 17:
                Composer composer29 = (Composer) composerArg;
                if ((((Integer) changedArg).intValue() & 3) == 2 && composer29.getSkipping()) {
                    composer29.skipToGroupEnd();
                } else {
                    ButtonComposables.iconButton(this.action, null, false, null, CommitmentsScreenKt.CancelButtonLambda, composer29, 196608, 30);
                }
                return Unit.INSTANCE;
            case 18:
                Composer composer31 = (Composer) composerArg;
                if ((((Integer) changedArg).intValue() & 3) == 2 && composer31.getSkipping()) {
                    composer31.skipToGroupEnd();
                } else {
                    // Kinds 18 and 19 are text buttons showing SharedUiComponents.CalcEqualKey and
                    // CreditScreensKt.CACHED_G.
                    ComposableLambda content11 = SharedUiComponents.CalcEqualKey;
                    ButtonComposables.button(this.action, null, false, null, null, null, content11, composer31, 805306368, 510);
                }
                return Unit.INSTANCE;
            case 19:
                Composer composer33 = (Composer) composerArg;
                if ((((Integer) changedArg).intValue() & 3) == 2 && composer33.getSkipping()) {
                    composer33.skipToGroupEnd();
                } else {
                    ComposableLambda content12 = CreditScreensKt.CACHED_G;
                    ButtonComposables.button(this.action, null, false, null, null, null, content12, composer33, 805306368, 510);
                }
                return Unit.INSTANCE;
            case 20:
                Composer composer35 = (Composer) composerArg;
                if ((((Integer) changedArg).intValue() & 3) == 2 && composer35.getSkipping()) {
                    composer35.skipToGroupEnd();
                } else {
                    // Kind 20 is an icon button. Kind 22 is the same call with CACHED_AA, and it
                    // is the kind that 21 nests.
                    ComposableLambda contentt4 = CreditScreensKt.CACHED_K;
                    ButtonComposables.iconButton(this.action, null, false, null, contentt4, composer35, 196608, 30);
                }
                return Unit.INSTANCE;
            case 21:
                Composer composer37 = (Composer) composerArg;
                if ((((Integer) changedArg).intValue() & 3) == 2 && composer37.getSkipping()) {
                    composer37.skipToGroupEnd();
                } else {
                    // Builds and wraps the nested kind 22 inline, under its own rememberLambda
                    // key, as the bar's third argument.
                    AppBars.topAppBar(CreditScreensKt.CACHED_Z, null, ComposableLambdas.rememberLambda(-1575283811, new NavigationContent(22, this.action), composer37), null, 0.0F, null, null, composer37, 390, 250);
                }
                return Unit.INSTANCE;
            case 22:
                Composer composer38 = (Composer) composerArg;
                if ((((Integer) changedArg).intValue() & 3) == 2 && composer38.getSkipping()) {
                    composer38.skipToGroupEnd();
                } else {
                    ComposableLambda contentt5 = CreditScreensKt.CACHED_AA;
                    ButtonComposables.iconButton(this.action, null, false, null, contentt5, composer38, 196608, 30);
                }
                return Unit.INSTANCE;
            case 23:
                Composer composer40 = (Composer) composerArg;
                if ((((Integer) changedArg).intValue() & 3) == 2 && composer40.getSkipping()) {
                    composer40.skipToGroupEnd();
                } else {
                    ButtonComposables.button(this.action, null, false, null, null, null, RateFormat.cachedLambdaL, composer40, 805306368, 510);
                }
                return Unit.INSTANCE;
            case 24:
                Composer composer42 = (Composer) composerArg;
                if ((((Integer) changedArg).intValue() & 3) == 2 && composer42.getSkipping()) {
                    composer42.skipToGroupEnd();
                } else {
                    // Nests kind 25, which has no case of its own and so reaches the default
                    // branch.
                    ComposableLambda title1 = ComposableLambdas.rememberLambda(2074598278, new NavigationContent(25, this.action), composer42);
                    // The first argument comes from app.ui.credits.CreditScreensKt, a different
                    // class from the imported app.credit.CreditScreensKt used by kinds 19 to 22.
                    AppBars.topAppBar(app.ui.credits.CreditScreensKt.creditItemBlock, null, title1, null, 0.0F, null, null, composer42, 390, 250);
                }
                return Unit.INSTANCE;
            // Reached by kind 25 from kind 24's bar and by any kind outside 0 to 24; draws an icon
            // button with app.ui.credits.CreditScreensKt.creditListBlock.
            default:
                Composer composer43 = (Composer) composerArg;
                if ((((Integer) changedArg).intValue() & 3) == 2 && composer43.getSkipping()) {
                    composer43.skipToGroupEnd();
                } else {
                    ButtonComposables.iconButton(this.action, null, false, null, app.ui.credits.CreditScreensKt.creditListBlock, composer43, 196608, 30);
                }
                return Unit.INSTANCE;
        }
    }
}
