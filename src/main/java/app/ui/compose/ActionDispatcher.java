/*
 * Stores up to four arguments and a flags value so that one of eighteen composable calls
 * (selectors 0 to 16 and a default) can run later through invoke(composer, changed). Each
 * constructor either fixes the selector or takes it from the caller, and puts the arguments in the
 * four Object slots. invoke switches on the selector, casts each slot back to the type that branch
 * expects, and makes one call with the composer. The changed argument is unboxed as an Integer,
 * but its value is not passed on; the stored flags are passed instead. invoke returns
 * Unit.INSTANCE in every branch.
 */
package app.ui.compose;

import java.util.List;

import og.Unit;
import ch.Function0;
import ch.Function1;
import ch.Function2;
import o0.Composer;
import app.assistant.ConstantsHolder;
import app.assistant.FilterViewModel;
import app.budget4.BudgetScreenKt;
import app.norrodor.NorroDorKt;
import app.norrodor.NorroDorUiState;
import app.dashboard.DashboardComposablesKt;
import app.dashboard.HomeComposablesKt;
import app.dashboard.ui.SharedUiComponents;
import app.entry.BudgetViewModel;
import app.entry.EntryFormKt;
import app.entry.EntryUiState;
import app.finance.Access;
import app.finance.BorrowingContext;
import app.finance.Currency2;
import app.finance.CreditPortfolio;
import app.finance.LifeGoal;
import app.finance.LoanSimulation;
import app.finance.MonthObligation;
import app.finance.Paywall;
import app.finance.EvdaliaProjection;
import app.ui.ContributionComposablesKt;
import app.ui.HtmlUtils;
import app.ui.ListScreensKt;
import app.ui.RosterScreens;
import app.wealth.CreditViewModel;
import annex.ui.AnnexScreens;

public final class ActionDispatcher implements Function2 {
    /**
     * Chooses the branch in invoke. The typed constructors set a fixed value (1, 4, 5, 9, 10 or
     * 16), and the three generic constructors take the value from the caller.
     */
    public final int selector;
    /**
     * Most branches pass flags | 1 through o0.d_2.X as the last argument, so flags 6 becomes 7
     * before the call. Branches 1 and 10 instead give o0.d_2.X a constant 1 and pass flags as an
     * argument of its own.
     */
    public final int flags;
    /**
     * The four slots hold whatever types the chosen branch casts to. A value of the wrong type
     * fails with ClassCastException only when invoke runs, not when the object is built.
     */
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;
    public final Object fourthArg;

    /**
     * Fixes selector 10 for EditableList. The list and the three callbacks fill the slots in
     * parameter order.
     */
    public ActionDispatcher(int flags, List firstArg, Function1 secondArg, Function1 thirdArg, Function1 fourthArg, int defaultMask) {
        this.selector = 10;
        this.flags = flags;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
        this.fourthArg = fourthArg;
    }

    /**
     * Fixes selector 5 for QuickActions. The first parameter goes into thirdArg and the second
     * into firstArg. Branch 5 reads them back in that same crossed order, so QuickActions receives
     * the four callbacks in this constructor's parameter order.
     */
    public ActionDispatcher(Function0 thirdArg, Function0 firstArg, Function0 secondArg, Function0 fourthArg, int flags) {
        this.selector = 5;
        this.thirdArg = thirdArg;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.fourthArg = fourthArg;
        this.flags = flags;
    }

    /**
     * The caller picks the selector, and the four values must have the types that case casts to. A
     * selector outside 0 to 16 runs the default branch, which expects a NorroDorUiState in
     * firstArg.
     */
    public ActionDispatcher(Object firstArg, Object secondArg, Object thirdArg, Object fourthArg, int flags, int selector) {
        this.selector = selector;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
        this.fourthArg = fourthArg;
        this.flags = flags;
    }

    /**
     * Stores the same values as the generic constructor above, except that the second parameter
     * lands in thirdArg and the third in secondArg. The boolean parameter is what tells this
     * signature apart from that one in Java overloading, and its value is not kept.
     */
    public ActionDispatcher(Object firstArg, Object thirdArg, Object secondArg, Object fourthArg, int flags, int selector, boolean marker) {
        this.selector = selector;
        this.firstArg = firstArg;
        this.thirdArg = thirdArg;
        this.secondArg = secondArg;
        this.fourthArg = fourthArg;
        this.flags = flags;
    }

    /**
     * The selector comes from the caller. The parameter order puts the og.e_2 value, which is
     * stored in fourthArg, before the Function0, which is stored in thirdArg.
     */
    public ActionDispatcher(Object firstArg, Object secondArg, og.e_2 fourthArg, Function0 thirdArg, int flags, int selector) {
        this.selector = selector;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.fourthArg = fourthArg;
        this.thirdArg = thirdArg;
        this.flags = flags;
    }

    /**
     * Fixes selector 1 for InfoRow. Of the two ints, only flags is kept, and branch 1 passes it as
     * the trailing argument of InfoRow rather than merging it into o0.d_2.X.
     */
    public ActionDispatcher(String firstArg, String secondArg, a1.r_2 thirdArg, h1.w_2 fourthArg, int defaultMask, int flags) {
        this.selector = 1;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
        this.fourthArg = fourthArg;
        this.flags = flags;
    }

    /**
     * Fixes selector 9 for ShowDraftDialog. The currency comes first here and is stored in
     * secondArg, and branch 9 passes it back as the dialog's first argument, so the dialog sees
     * this parameter order.
     */
    public ActionDispatcher(Currency2 secondArg, Function2 firstArg, ch.f_2 fourthArg, Function0 thirdArg, int flags) {
        this.selector = 9;
        this.secondArg = secondArg;
        this.firstArg = firstArg;
        this.fourthArg = fourthArg;
        this.thirdArg = thirdArg;
        this.flags = flags;
    }

    /**
     * Fixes selector 16 for recommendationCard. Branch 16 reads the slots back so that the card
     * receives the simulation, the UI state, the borrowing context and the currency, in this
     * constructor's parameter order.
     */
    public ActionDispatcher(LoanSimulation firstArg, NorroDorUiState thirdArg, BorrowingContext fourthArg, Currency2 secondArg, int flags) {
        this.selector = 16;
        this.firstArg = firstArg;
        this.thirdArg = thirdArg;
        this.fourthArg = fourthArg;
        this.secondArg = secondArg;
        this.flags = flags;
    }

    /**
     * Fixes selector 4 for ObligationSheet. The list is kept in fourthArg, and branch 4 passes the
     * obligation, the list, the currency and the callback in this parameter order.
     */
    public ActionDispatcher(MonthObligation firstArg, List fourthArg, Currency2 secondArg, Function0 thirdArg, int flags) {
        this.selector = 4;
        this.firstArg = firstArg;
        this.fourthArg = fourthArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // Selectors 0, 2, 3, 6, 7, 8, 11, 12, 13, 14 and 15 can only come from the generic
        // constructors, so the caller must place each value in the slot that branch casts.
        // Unboxing changedArg makes a null changed value fail with NullPointerException before any
        // call.
        switch (this.selector) {
            case 0: {
                LifeGoal firstArg = (LifeGoal)this.firstArg;
                Currency2 secondArg = (Currency2)this.secondArg;
                Function0 thirdArg = (Function0)this.thirdArg;
                ch.f_2 fourthArg = (ch.f_2)this.fourthArg;
                Composer composer = (Composer)composerArg;
                ((Integer)changedArg).intValue();
                DreamScreenKt.DreamDetails(firstArg, secondArg, thirdArg, fourthArg, composer, o0.d_2.X(this.flags | 1));
                break;
            }
            case 1: {
                String firstArg = (String)this.firstArg;
                String secondArg = (String)this.secondArg;
                a1.r_2 thirdArg = (a1.r_2)this.thirdArg;
                h1.w_2 fourthArg = (h1.w_2)this.fourthArg;
                Composer composer = (Composer)composerArg;
                ((Integer)changedArg).intValue();
                // This is one of the two branches where o0.d_2.X gets a constant 1, with flags
                // following as InfoRow's last argument.
                ScreenBuilderKt.InfoRow(firstArg, secondArg, thirdArg, fourthArg, composer, o0.d_2.X(1), this.flags);
                break;
            }
            case 2: {
                String firstArg = (String)this.firstArg;
                String secondArg = (String)this.secondArg;
                a1.r_2 thirdArg = (a1.r_2)this.thirdArg;
                Function1 fourthArg = (Function1)this.fourthArg;
                Composer composer = (Composer)composerArg;
                ((Integer)changedArg).intValue();
                // Same slot layout as branch 1, except that fourthArg holds a Function1 that
                // EditableInfoRow takes, not an h1.w_2.
                ScreenBuilderKt.EditableInfoRow(firstArg, secondArg, thirdArg, fourthArg, composer, o0.d_2.X(this.flags | 1));
                break;
            }
            case 3: {
                DafUiState firstArg = (DafUiState)this.firstArg;
                Function0 thirdArg = (Function0)this.thirdArg;
                FilterViewModel secondArg = (FilterViewModel)this.secondArg;
                CreditViewModel fourthArg = (CreditViewModel)this.fourthArg;
                Composer composer = (Composer)composerArg;
                ((Integer)changedArg).intValue();
                // DafFilterContent receives thirdArg before secondArg. A caller using the generic
                // constructor must therefore pass the filter view model second and the Function0
                // third.
                ConstantsHolder.DafFilterContent(firstArg, thirdArg, secondArg, fourthArg, composer, o0.d_2.X(this.flags | 1));
                break;
            }
            case 4: {
                MonthObligation firstArg = (MonthObligation)this.firstArg;
                List fourthArg = (List)this.fourthArg;
                Currency2 secondArg = (Currency2)this.secondArg;
                Function0 thirdArg = (Function0)this.thirdArg;
                Composer composer = (Composer)composerArg;
                ((Integer)changedArg).intValue();
                DashboardComposablesKt.ObligationSheet(firstArg, fourthArg, secondArg, thirdArg, composer, o0.d_2.X(this.flags | 1));
                break;
            }
            case 5: {
                Function0 thirdArg = (Function0)this.thirdArg;
                Function0 firstArg = (Function0)this.firstArg;
                Function0 secondArg = (Function0)this.secondArg;
                Function0 fourthArg = (Function0)this.fourthArg;
                Composer composer = (Composer)composerArg;
                ((Integer)changedArg).intValue();
                HomeComposablesKt.QuickActions(thirdArg, firstArg, secondArg, fourthArg, composer, o0.d_2.X(this.flags | 1));
                break;
            }
            case 6: {
                n1.f_2 firstArg = (n1.f_2)this.firstArg;
                String secondArg = (String)this.secondArg;
                Function0 thirdArg = (Function0)this.thirdArg;
                a1.r_2 fourthArg = (a1.r_2)this.fourthArg;
                Composer composer = (Composer)composerArg;
                ((Integer)changedArg).intValue();
                // The first slot carries an n1.f_2 value, which QuickAction takes ahead of the
                // label string.
                HomeComposablesKt.QuickAction(firstArg, secondArg, thirdArg, fourthArg, composer, o0.d_2.X(this.flags | 1));
                break;
            }
            case 7: {
                CreditPortfolio firstArg = (CreditPortfolio)this.firstArg;
                Currency2 secondArg = (Currency2)this.secondArg;
                Function0 thirdArg = (Function0)this.thirdArg;
                Function0 fourthArg = (Function0)this.fourthArg;
                Composer composer = (Composer)composerArg;
                ((Integer)changedArg).intValue();
                HomeComposablesKt.CreditSection(firstArg, secondArg, thirdArg, fourthArg, composer, o0.d_2.X(this.flags | 1));
                break;
            }
            case 8: {
                EntryUiState firstArg = (EntryUiState)this.firstArg;
                BudgetViewModel secondArg = (BudgetViewModel)this.secondArg;
                Function1 fourthArg = (Function1)this.fourthArg;
                Function0 thirdArg = (Function0)this.thirdArg;
                Composer composer = (Composer)composerArg;
                ((Integer)changedArg).intValue();
                // CategoryEditorSheet receives fourthArg (a Function1) before thirdArg (a
                // Function0). With the generic constructor, the Function1 must go in the fourth
                // parameter.
                EntryFormKt.CategoryEditorSheet(firstArg, secondArg, fourthArg, thirdArg, composer, o0.d_2.X(this.flags | 1));
                break;
            }
            case 9: {
                Currency2 secondArg = (Currency2)this.secondArg;
                Function2 firstArg = (Function2)this.firstArg;
                ch.f_2 fourthArg = (ch.f_2)this.fourthArg;
                Function0 thirdArg = (Function0)this.thirdArg;
                Composer composer = (Composer)composerArg;
                ((Integer)changedArg).intValue();
                RosterScreens.ShowDraftDialog(secondArg, firstArg, fourthArg, thirdArg, composer, o0.d_2.X(this.flags | 1));
                break;
            }
            case 10: {
                List firstArg = (List)this.firstArg;
                Function1 secondArg = (Function1)this.secondArg;
                Function1 thirdArg = (Function1)this.thirdArg;
                Function1 fourthArg = (Function1)this.fourthArg;
                Composer composer = (Composer)composerArg;
                ((Integer)changedArg).intValue();
                // Here flags goes first as a plain int, and o0.d_2.X gets a constant 1.
                ListScreensKt.EditableList(this.flags, firstArg, secondArg, thirdArg, fourthArg, composer, o0.d_2.X(1));
                break;
            }
            case 11: {
                List firstArg = (List)this.firstArg;
                Currency2 secondArg = (Currency2)this.secondArg;
                Function2 fourthArg = (Function2)this.fourthArg;
                Function0 thirdArg = (Function0)this.thirdArg;
                Composer composer = (Composer)composerArg;
                ((Integer)changedArg).intValue();
                // CurrencyItemList gets the Function2 from fourthArg before the Function0 from
                // thirdArg.
                HtmlUtils.CurrencyItemList(firstArg, secondArg, fourthArg, thirdArg, composer, o0.d_2.X(this.flags | 1));
                break;
            }
            case 12: {
                EvdaliaProjection firstArg = (EvdaliaProjection)this.firstArg;
                Currency2 secondArg = (Currency2)this.secondArg;
                List thirdArg = (List)this.thirdArg;
                Function2 fourthArg = (Function2)this.fourthArg;
                Composer composer = (Composer)composerArg;
                ((Integer)changedArg).intValue();
                ContributionComposablesKt.ScheduleSection(firstArg, secondArg, thirdArg, fourthArg, composer, o0.d_2.X(this.flags | 1));
                break;
            }
            case 13: {
                Integer firstArg = (Integer)this.firstArg;
                List thirdArg = (List)this.thirdArg;
                Currency2 secondArg = (Currency2)this.secondArg;
                Function1 fourthArg = (Function1)this.fourthArg;
                Composer composer = (Composer)composerArg;
                ((Integer)changedArg).intValue();
                // A null firstArg passes the Integer cast and reaches TurnGroup as null. The list
                // is taken from thirdArg but handed over second.
                AnnexScreens.TurnGroup(firstArg, thirdArg, secondArg, fourthArg, composer, o0.d_2.X(this.flags | 1));
                break;
            }
            case 14: {
                String firstArg = (String)this.firstArg;
                Currency2 secondArg = (Currency2)this.secondArg;
                String thirdArg = (String)this.thirdArg;
                Function1 fourthArg = (Function1)this.fourthArg;
                Composer composer = (Composer)composerArg;
                ((Integer)changedArg).intValue();
                // This is the only branch that passes the o0.d_2.X result first and the composer
                // last. The remaining values follow in the order callback, firstArg text, thirdArg
                // text, currency.
                BudgetScreenKt.AmountInputField(o0.d_2.X(this.flags | 1), fourthArg, firstArg, thirdArg, secondArg, composer);
                break;
            }
            case 15: {
                Paywall firstArg = (Paywall)this.firstArg;
                Access secondArg = (Access)this.secondArg;
                Function1 fourthArg = (Function1)this.fourthArg;
                Function0 thirdArg = (Function0)this.thirdArg;
                Composer composer = (Composer)composerArg;
                ((Integer)changedArg).intValue();
                // BlockedAccessSheet gets the Function1 from fourthArg before the Function0 from
                // thirdArg.
                SharedUiComponents.BlockedAccessSheet(firstArg, secondArg, fourthArg, thirdArg, composer, o0.d_2.X(this.flags | 1));
                break;
            }
            case 16: {
                LoanSimulation firstArg = (LoanSimulation)this.firstArg;
                NorroDorUiState thirdArg = (NorroDorUiState)this.thirdArg;
                BorrowingContext fourthArg = (BorrowingContext)this.fourthArg;
                Currency2 secondArg = (Currency2)this.secondArg;
                Composer composer = (Composer)composerArg;
                ((Integer)changedArg).intValue();
                NorroDorKt.recommendationCard(firstArg, thirdArg, fourthArg, secondArg, composer, o0.d_2.X(this.flags | 1));
                break;
            }
            default: {
                // The default branch covers every selector outside 0 to 16. subscribeBanner
                // receives the Function0 in thirdArg ahead of the Function1 in secondArg.
                NorroDorUiState firstArg = (NorroDorUiState)this.firstArg;
                Function0 thirdArg = (Function0)this.thirdArg;
                Function1 secondArg = (Function1)this.secondArg;
                Function0 fourthArg = (Function0)this.fourthArg;
                Composer composer = (Composer)composerArg;
                ((Integer)changedArg).intValue();
                NorroDorKt.subscribeBanner(firstArg, thirdArg, secondArg, fourthArg, composer, o0.d_2.X(this.flags | 1));
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
