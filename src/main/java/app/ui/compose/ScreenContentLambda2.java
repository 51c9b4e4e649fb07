/*
 * Maps an int kind, fixed at construction, to one of twenty-two render bodies and runs that body
 * each time it is invoked with a composer and an Integer change flag. The single int payload
 * serves every branch: it can be printed in decimal or after subtracting one, passed where other
 * calls pass a string resource id, used as the format argument of a string resource, or handed to
 * another call. Kinds other than 15 and the default first test the change flag together with
 * composer.C(), and call composer.P() instead of drawing when that test passes. Every path returns
 * Unit.a.
 */
package app.ui.compose;

import com.talrara.gestionfinancesperso.R;

import app.norrodor.NorroDorKt;
import app.dashboard.ui.DashboardComponentsKt;
import app.entry.EntryFormKt;
import com.talrara.gestionfinancesperso.presentation.theme.AppColors;
import app.ui.BadgeContent;
import app.ui.HtmlUtils;
import ch.Function2;
import app.core.a8_2;
import app.util.dd_2;
import app.util2.e_2;
import l0.c0_2;
import l0.w8_2;
import font.typeface.FontWeight;
import o0.Composer;
import o0.d_2;
import og.Unit;
import w0.f_2;

public final class ScreenContentLambda2 implements Function2 {
    /**
     * Values 0 to 20 select a case in invoke. Any other value, negatives included, reaches the
     * default branch and calls NorroDorKt.sectionTitle.
     */
    public final int kind;
    /**
     * Each kind reads this differently: as a plain number for 0, 1 and 7, and minus one for 3. It
     * fills the resource-id slot of a8_2.a for 2, 5, 10 to 12, 14 and 17, and is a format argument
     * for 4, 6, 8, 9, 19 and 20. Otherwise it is passed to another call.
     */
    public final int label$delegate;

    /**
     * Payload comes first and kind second, the reverse of the field order, so swapping the
     * arguments silently selects a different branch.
     */
    public ScreenContentLambda2(int label$delegate, int kind) {
        this.kind = kind;
        this.label$delegate = label$delegate;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) composerObj;
                // Drawing is skipped only when the low two bits of the flag equal 2 and
                // composer.C() returns true. A flag of 6 gives 6 & 3 = 2 and leaves the choice to
                // composer.C(). A flag of 1 gives 1 and always draws, because the left test
                // short-circuits the call.
                if ((((Integer) changedObj).intValue() & 3) != 2 || !composer.C()) {
                    // Kind 0 turns the payload into its decimal string, so 42 becomes "42", and
                    // leaves the other value arguments at null, zero or false.
                    w8_2.b(String.valueOf(this.label$delegate), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                    break;
                } else {
                    // Runs only when the skip test passes; nothing reaches w8_2.b in that case.
                    composer.P();
                }
                return Unit.a;
            case 1:
                Composer composer2 = (Composer) composerObj;
                if ((((Integer) changedObj).intValue() & 3) != 2 || !composer2.C()) {
                    w8_2.b(String.valueOf(this.label$delegate), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer2, 0, 0, 131070);
                    break;
                } else {
                    composer2.P();
                }
                return Unit.a;
            case 2:
                Composer composer3 = (Composer) composerObj;
                if ((((Integer) changedObj).intValue() & 3) != 2 || !composer3.C()) {
                    // The payload sits where kind 6 passes R.string.wealth_fill_text, so for this
                    // kind the caller supplies an id of that sort, not a count.
                    w8_2.b(a8_2.a(this.label$delegate, composer3), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer3, 0, 0, 131070);
                    break;
                } else {
                    composer3.P();
                }
                return Unit.a;
            case 3:
                Composer composer4 = (Composer) composerObj;
                if ((((Integer) changedObj).intValue() & 3) != 2 || !composer4.C()) {
                    // Subtracts one before printing, so a payload of 5 shows "4" and 0 shows "-1".
                    // Integer.MIN_VALUE wraps around to "2147483647".
                    w8_2.b(String.valueOf(this.label$delegate - 1), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer4, 0, 0, 131070);
                    break;
                } else {
                    composer4.P();
                }
                return Unit.a;
            case 4:
                Composer composer5 = (Composer) composerObj;
                if ((((Integer) changedObj).intValue() & 3) != 2 || !composer5.C()) {
                    // The payload is boxed into a one-element Object array, which a8_2.b receives
                    // together with R.string.report_card_year_to_date and the composer.
                    w8_2.b(a8_2.b(R.string.report_card_year_to_date, new Object[]{this.label$delegate}, composer5), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer5, 0, 0, 131070);
                    break;
                } else {
                    composer5.P();
                }
                return Unit.a;
            case 5:
                Composer composer6 = (Composer) composerObj;
                if ((((Integer) changedObj).intValue() & 3) != 2 || !composer6.C()) {
                    w8_2.b(a8_2.a(this.label$delegate, composer6), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer6, 0, 0, 131070);
                    break;
                } else {
                    composer6.P();
                }
                return Unit.a;
            case 6:
                Composer composer7 = (Composer) composerObj;
                if ((((Integer) changedObj).intValue() & 3) != 2 || !composer7.C()) {
                    // Kind 6 makes two calls in order. The first is a title formatted from
                    // R.string.wealth_fill_title with the payload, using AppColors.titleColor,
                    // dd_2.b(15) and FontWeight.f. The second is an unformatted
                    // R.string.wealth_fill_text line.
                    String title = a8_2.b(R.string.wealth_fill_title, new Object[]{this.label$delegate}, composer7);
                    long titleColor = AppColors.titleColor;
                    FontWeight bold = FontWeight.f;
                    w8_2.b(title, null, titleColor, dd_2.b(15), bold, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer7, 200064, 0, 131026);
                    // This second call fills more slots than the plain branches, passing
                    // DashboardComponentsKt.MutedColor, dd_2.b(13) and dd_2.b(17). It also uses
                    // its own trailing int constants rather than 0, 0, 131070.
                    w8_2.b(a8_2.a(R.string.wealth_fill_text, composer7), null, DashboardComponentsKt.MutedColor, dd_2.b(13), null, null, 0L, null, null, dd_2.b(17), 0, false, 0, 0, null, composer7, 3456, 6, 130034);
                    break;
                } else {
                    composer7.P();
                }
                return Unit.a;
            case 7:
                Composer composer8 = (Composer) composerObj;
                if ((((Integer) changedObj).intValue() & 3) != 2 || !composer8.C()) {
                    w8_2.b(String.valueOf(this.label$delegate), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer8, 0, 0, 131070);
                    break;
                } else {
                    composer8.P();
                }
                return Unit.a;
            case 8:
                Composer composer9 = (Composer) composerObj;
                if ((((Integer) changedObj).intValue() & 3) != 2 || !composer9.C()) {
                    // Kinds 8 and 9 share this shape and differ only in the resource:
                    // R.string.dues_tab_incomes here, R.string.dues_tab_expenses in kind 9.
                    w8_2.b(a8_2.b(R.string.dues_tab_incomes, new Object[]{this.label$delegate}, composer9), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer9, 0, 0, 131070);
                    break;
                } else {
                    composer9.P();
                }
                return Unit.a;
            case 9:
                Composer composer10 = (Composer) composerObj;
                if ((((Integer) changedObj).intValue() & 3) != 2 || !composer10.C()) {
                    w8_2.b(a8_2.b(R.string.dues_tab_expenses, new Object[]{this.label$delegate}, composer10), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer10, 0, 0, 131070);
                    break;
                } else {
                    composer10.P();
                }
                return Unit.a;
            case 10:
                Composer composer11 = (Composer) composerObj;
                if ((((Integer) changedObj).intValue() & 3) != 2 || !composer11.C()) {
                    w8_2.b(a8_2.a(this.label$delegate, composer11), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer11, 0, 0, 131070);
                    break;
                } else {
                    composer11.P();
                }
                return Unit.a;
            case 11:
                Composer composer12 = (Composer) composerObj;
                if ((((Integer) changedObj).intValue() & 3) != 2 || !composer12.C()) {
                    w8_2.b(a8_2.a(this.label$delegate, composer12), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer12, 0, 0, 131070);
                    break;
                } else {
                    composer12.P();
                }
                return Unit.a;
            case 12:
                Composer composer13 = (Composer) composerObj;
                if ((((Integer) changedObj).intValue() & 3) != 2 || !composer13.C()) {
                    w8_2.b(a8_2.a(this.label$delegate, composer13), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer13, 0, 0, 131070);
                    break;
                } else {
                    composer13.P();
                }
                return Unit.a;
            case 13:
                Composer composer14 = (Composer) composerObj;
                if ((((Integer) changedObj).intValue() & 3) != 2 || !composer14.C()) {
                    // Kind 13 builds a BadgeContent from the payload and 0, and wraps it with
                    // f_2.b under a fixed int constant. It then passes that result, the composer
                    // and the constant 390 to c0_2.b.
                    c0_2.b(390, null, composer14, f_2.b(-987843272, new BadgeContent(this.label$delegate, 0), composer14));
                    break;
                } else {
                    composer14.P();
                }
                return Unit.a;
            case 14:
                Composer composer15 = (Composer) composerObj;
                if ((((Integer) changedObj).intValue() & 3) != 2 || !composer15.C()) {
                    w8_2.b(a8_2.a(this.label$delegate, composer15), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer15, 0, 0, 131070);
                    break;
                } else {
                    composer15.P();
                }
                return Unit.a;
            case 15:
                Composer it = (Composer) composerObj;
                ((Integer) changedObj).getClass();
                // Kind 15 has no skip test: the getClass() call above only insists on a non-null
                // Integer. HtmlUtils.numberItem then receives the payload, d_2.X(1) and the
                // composer, in that argument order.
                HtmlUtils.numberItem(this.label$delegate, d_2.X(1), it);
                return Unit.a;
            case 16:
                Composer composer16 = (Composer) composerObj;
                if ((((Integer) changedObj).intValue() & 3) != 2 || !composer16.C()) {
                    // The payload and the literal "P" go through e_2.e, and its result becomes the
                    // text argument.
                    w8_2.b(e_2.e(this.label$delegate, "P"), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer16, 0, 0, 131070);
                    break;
                } else {
                    composer16.P();
                }
                return Unit.a;
            case 17:
                Composer composer17 = (Composer) composerObj;
                if ((((Integer) changedObj).intValue() & 3) != 2 || !composer17.C()) {
                    w8_2.b(a8_2.a(this.label$delegate, composer17), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer17, 0, 0, 131070);
                    break;
                } else {
                    composer17.P();
                }
                return Unit.a;
            case 18:
                Composer composer18 = (Composer) composerObj;
                if ((((Integer) changedObj).intValue() & 3) != 2 || !composer18.C()) {
                    // The payload goes to EntryFormKt.StepIndicator beside the fixed value 4, with
                    // 48 and 0 as the trailing ints.
                    EntryFormKt.StepIndicator(this.label$delegate, 4, composer18, 48, 0);
                    break;
                } else {
                    composer18.P();
                }
                return Unit.a;
            case 19:
                Composer composer19 = (Composer) composerObj;
                if ((((Integer) changedObj).intValue() & 3) != 2 || !composer19.C()) {
                    // Kinds 19 and 20 format the payload into R.string.credit_wizard_months_n and
                    // R.string.credit_hub_months respectively.
                    w8_2.b(a8_2.b(R.string.credit_wizard_months_n, new Object[]{this.label$delegate}, composer19), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer19, 0, 0, 131070);
                    break;
                } else {
                    composer19.P();
                }
                return Unit.a;
            case 20:
                Composer composer20 = (Composer) composerObj;
                if ((((Integer) changedObj).intValue() & 3) != 2 || !composer20.C()) {
                    w8_2.b(a8_2.b(R.string.credit_hub_months, new Object[]{this.label$delegate}, composer20), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer20, 0, 0, 131070);
                    break;
                } else {
                    composer20.P();
                }
                return Unit.a;
            default:
                Composer it2 = (Composer) composerObj;
                ((Integer) changedObj).getClass();
                // Catch-all for every kind outside 0 to 20. Like kind 15, it never consults
                // composer.C() and hands the payload, d_2.X(1) and the composer to
                // NorroDorKt.sectionTitle.
                NorroDorKt.sectionTitle(this.label$delegate, d_2.X(1), it2);
                return Unit.a;
        }
        // Reached from each break above; the value is the same Unit.a that the skip paths return.
        return Unit.a;
    }

    /**
     * Leaves the same state as the two-argument constructor, with the payload first and kind last.
     */
    public ScreenContentLambda2(int label$delegate, int extra, int kind) {
        this.kind = kind;
        this.label$delegate = label$delegate;
    }
}
