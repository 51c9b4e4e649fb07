/*
 * Replays one of nine composable calls, chosen by tag, using five captured values and a flags
 * word. The six constructors differ in how they place their arguments into the subject, second,
 * third, fourth and fifth fields. They also differ in whether tag is passed in or fixed at 3, 5, 7
 * or 8. invoke then casts those fields to the types the chosen screen needs. Because the fields
 * are loosely typed, a tag paired with the wrong constructor or arguments is only caught as a
 * ClassCastException when invoke runs, not at construction.
 */
package app.dashboard;

import java.util.List;

import app.budget.ui.BudgetScreensKt;
import app.credit.CreditScreensKt;
import app.entry.DialogButtonContent;
import app.finance.AnnexIssue;
import app.finance.Currency2;
import app.finance.InterestBasis;
import app.finance.LenderType;
import app.finance.MonthObligation;
import app.finance.EvdaliaGroup;
import app.finance.EvdaliaProjection;
import app.household.HouseholdScreenKt;
import app.household.HouseholdUiState;
import app.invest.CapacityUiState;
import app.invest.InvestScreenKt;
import app.ui.ContributionComposablesKt;
import app.ui.RosterScreens;
import app.ui.credits.CreditTrackingScreenKt;
import app.ui.credits.CreditTrackingUiState;
import annex.ui.AnnexScreens;
import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DispatchFunction2 implements Function2 {
    public final int tag;
    /**
     * subject is always the first argument of the chosen call. The other field names are not call
     * positions: case 0 passes subject, second, fifth, fourth and third in that order.
     */
    public final Object subject;
    public final Object third;
    public final Function fourth;
    public final Object second;
    public final Object fifth;
    public final int flags;

    /**
     * Takes second and fifth as functions and third as a Function0. This is the shape needed by
     * branches such as 2 and 6, whose second and fifth slots hold callbacks. tag is the last
     * argument.
     */
    public DispatchFunction2(Object subject, Function0 third, Function1 fourth, Function second, Function fifth, int flags, int tag) {
        this.tag = tag;
        this.subject = subject;
        this.third = third;
        this.fourth = fourth;
        this.second = second;
        this.fifth = fifth;
        this.flags = flags;
    }

    /**
     * Takes second and fifth as plain objects. This is the shape for branches such as 0, 1 and 4,
     * which keep a List, String, DialogButtonContent, EvdaliaProjection or Currency2 there.
     */
    public DispatchFunction2(Object subject, Object second, Object fifth, Function fourth, Function0 third, int flags, int tag) {
        this.tag = tag;
        this.subject = subject;
        this.second = second;
        this.fifth = fifth;
        this.fourth = fourth;
        this.third = third;
        this.flags = flags;
    }

    /**
     * Fixes tag 5 for AnnexScreens.IssueCard; both trailing callbacks are Function0 values.
     */
    public DispatchFunction2(AnnexIssue subject, List second, Currency2 fifth, Function0 third, Function0 fourth, int flags) {
        this.tag = 5;
        this.subject = subject;
        this.second = second;
        this.fifth = fifth;
        this.third = third;
        this.fourth = fourth;
        this.flags = flags;
    }

    /**
     * Fixes tag 7. The a1.r_2 given as third is stored in the Object field, so branch 7 casts it
     * back to a1.r_2 rather than to Function0.
     */
    public DispatchFunction2(LenderType subject, InterestBasis second, Function1 fourth, Function1 fifth, a1.r_2 third, int flags) {
        this.tag = 7;
        this.subject = subject;
        this.second = second;
        this.fourth = fourth;
        this.fifth = fifth;
        this.third = third;
        this.flags = flags;
    }

    /**
     * Fixes tag 3 for the member picker, with fourth holding the ch.f_2 and fifth the Function2.
     */
    public DispatchFunction2(EvdaliaGroup subject, List second, Function0 third, Function2 fifth, ch.f_2 fourth, int flags) {
        this.tag = 3;
        this.subject = subject;
        this.second = second;
        this.third = third;
        this.fifth = fifth;
        this.fourth = fourth;
        this.flags = flags;
    }

    /**
     * Fixes tag 8, which no case label names, so it is served by the default branch.
     */
    public DispatchFunction2(CreditTrackingUiState subject, Function0 third, Function0 second, Function1 fourth, Function1 fifth, int flags) {
        this.tag = 8;
        this.subject = subject;
        this.third = third;
        this.second = second;
        this.fourth = fourth;
        this.fifth = fifth;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Every branch follows one pattern. It casts the fields and checks that changed is an
        // Integer; intValue and getClass both throw NullPointerException on null. It then calls
        // the screen with composer and o0.d_2.X(flags | 1). flags | 1 forces the lowest bit on, so
        // flags 6 gives X(7) and flags 7 also gives X(7).
        switch (tag) {
            case 0: {
                // For the expense sheet, the title comes from fifth as a String and the save
                // action from fourth as a Function1, and save is passed before dismiss.
                MonthObligation obligation = (MonthObligation) subject;
                List accounts = (List) second;
                String dialogTitle = (String) fifth;
                Function1 saveAction = (Function1) fourth;
                Function0 dismissAction = (Function0) third;
                o0.o_2 composerRef = (o0.o_2) composer;
                ((Integer) changed).intValue();
                IncomesScreenKt.ExpenseEditSheet(
                        obligation,
                        accounts,
                        dialogTitle,
                        saveAction,
                        dismissAction,
                        composerRef,
                        o0.d_2.X(flags | 1));
                break;
            }
            case 1: {
                Currency2 currency = (Currency2) subject;
                List subcategories = (List) second;
                DialogButtonContent dialogStringsResource = (DialogButtonContent) fifth;
                // fourth is cast to ch.g_2 here rather than to Function1, so the stored value must
                // be of that type or the cast fails.
                ch.g_2 decodeBitmapFunction = (ch.g_2) fourth;
                Function0 onDismiss = (Function0) third;
                o0.o_2 composerRef = (o0.o_2) composer;
                ((Integer) changed).getClass();
                BudgetScreensKt.CreateBudgetDialog(
                        currency,
                        subcategories,
                        dialogStringsResource,
                        decodeBitmapFunction,
                        onDismiss,
                        composerRef,
                        o0.d_2.X(flags | 1));
                break;
            }
            case 2: {
                // The two Function1 values come from different fields: fourth is passed in the
                // third slot and second in the fourth, with the Function2 from fifth last.
                HouseholdUiState uiState = (HouseholdUiState) subject;
                Function0 onRegister = (Function0) third;
                Function1 saveErrorClearExposureFn = (Function1) fourth;
                Function1 exposureClearSaveError = (Function1) second;
                Function2 submitPasswordFunction = (Function2) fifth;
                o0.o_2 composerRef = (o0.o_2) composer;
                ((Integer) changed).intValue();
                HouseholdScreenKt.HouseholdContent(
                        uiState,
                        onRegister,
                        saveErrorClearExposureFn,
                        exposureClearSaveError,
                        submitPasswordFunction,
                        composerRef,
                        o0.d_2.X(flags | 1));
                break;
            }
            case 3: {
                // The member picker comes from the tag-3 constructor; fifth supplies the Function2
                // and fourth the ch.f_2 passed as the last callback.
                EvdaliaGroup evdaliaGroup = (EvdaliaGroup) subject;
                List memberList = (List) second;
                Function0 dismissAction = (Function0) third;
                Function2 invokeFunction2 = (Function2) fifth;
                ch.f_2 onMemberSelected = (ch.f_2) fourth;
                o0.o_2 composerRef = (o0.o_2) composer;
                ((Integer) changed).getClass();
                RosterScreens.ShowMemberPicker(
                        evdaliaGroup,
                        memberList,
                        dismissAction,
                        invokeFunction2,
                        onMemberSelected,
                        composerRef,
                        o0.d_2.X(flags | 1));
                break;
            }
            // Tag 4 has no dedicated constructor. It arrives through a general one, with second as
            // the EvdaliaProjection and fifth as the Currency2.
            case 4: {
                EvdaliaGroup evdaliaGroup = (EvdaliaGroup) subject;
                EvdaliaProjection evdaliaProjection = (EvdaliaProjection) second;
                Currency2 currency = (Currency2) fifth;
                Function1 onConfirm = (Function1) fourth;
                Function0 onDismiss = (Function0) third;
                o0.o_2 composerRef = (o0.o_2) composer;
                ((Integer) changed).intValue();
                ContributionComposablesKt.ContributionDialog(
                        evdaliaGroup,
                        evdaliaProjection,
                        currency,
                        onConfirm,
                        onDismiss,
                        composerRef,
                        o0.d_2.X(flags | 1));
                break;
            }
            case 5: {
                // Values come from the tag-5 constructor: second is the List and fifth the
                // Currency2, and third is passed before fourth.
                AnnexIssue issue = (AnnexIssue) subject;
                List subcategories = (List) second;
                Currency2 currency = (Currency2) fifth;
                Function0 onDismiss = (Function0) third;
                Function0 associateBitmapOutput = (Function0) fourth;
                o0.o_2 composerRef = (o0.o_2) composer;
                ((Integer) changed).intValue();
                AnnexScreens.IssueCard(
                        issue,
                        subcategories,
                        currency,
                        onDismiss,
                        associateBitmapOutput,
                        composerRef,
                        o0.d_2.X(flags | 1));
                break;
            }
            case 6: {
                // Tag 6 takes four callbacks. third and second are Function0 values passed in the
                // second and fourth slots, fourth is the Function1 saver, and fifth is a Function0
                // passed last.
                CapacityUiState capacityUiState = (CapacityUiState) subject;
                Function0 onBack = (Function0) third;
                Function1 saveAmount = (Function1) fourth;
                Function0 toggleLayoutFunction = (Function0) second;
                Function0 submitFormFunction = (Function0) fifth;
                o0.o_2 composerRef = (o0.o_2) composer;
                ((Integer) changed).intValue();
                InvestScreenKt.InvestContent(
                        capacityUiState,
                        onBack,
                        saveAmount,
                        toggleLayoutFunction,
                        submitFormFunction,
                        composerRef,
                        o0.d_2.X(flags | 1));
                break;
            }
            case 7: {
                // Here third is not a callback but the a1.r_2 stored by the tag-7 constructor,
                // passed as the final argument before composer.
                LenderType lenderType = (LenderType) subject;
                InterestBasis interestBasis = (InterestBasis) second;
                Function1 onRateChanged = (Function1) fourth;
                Function1 onRateTypeChanged = (Function1) fifth;
                a1.r_2 modifier = (a1.r_2) third;
                o0.o_2 composerRef = (o0.o_2) composer;
                ((Integer) changed).getClass();
                CreditScreensKt.LenderTypeSelector(
                        lenderType,
                        interestBasis,
                        onRateChanged,
                        onRateTypeChanged,
                        modifier,
                        composerRef,
                        o0.d_2.X(flags | 1));
                break;
            }
            // Handles tag 8 from the CreditTrackingUiState constructor. Any tag outside 0 to 7
            // also lands here and needs a CreditTrackingUiState subject.
            default: {
                CreditTrackingUiState uiState = (CreditTrackingUiState) subject;
                Function0 onAddClick = (Function0) third;
                Function0 onDeleteClick = (Function0) second;
                Function1 onEditClick = (Function1) fourth;
                Function1 onMarkClick = (Function1) fifth;
                o0.o_2 composerRef = (o0.o_2) composer;
                ((Integer) changed).intValue();
                CreditTrackingScreenKt.CreditScreenContent(
                        uiState,
                        onAddClick,
                        onDeleteClick,
                        onEditClick,
                        onMarkClick,
                        composerRef,
                        o0.d_2.X(flags | 1));
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
