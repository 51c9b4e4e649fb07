/*
 * Renders one String, fixed at construction, through one of twenty-seven bodies chosen by an int
 * kind when invoked with a composer and an Integer change flag. Fourteen bodies pass the text
 * unchanged to w8_2.b, and kinds 10, 19, 21 and 22 among them also pass ColorTokens.textColor.
 * Others first route it through a resource lookup, a format string or another call. Kinds 3, 8,
 * 11, 14, 15, 16, 20 and 24 delegate to a screen helper without testing the change flag. The rest
 * call composer.P() instead when the flag's low two bits are 2 and composer.C() is true.
 */
package app.ui.compose;

import com.talrara.gestionfinancesperso.R;

import app.actions.DirectoryScreenKt;
import app.commitment.CommitmentsScreenKt;
import app.entry.ColorTokens;
import app.entry.EntryFormKt;
import app.title.TitleBarKt;
import app.ui.HtmlUtils;
import app.ui.TextLineKt;
import app.values.ValueTextKt;
import ch.Function2;
import app.core.a8_2;
import kh.n_2;
import l0.w8_2;
import o0.Composer;
import o0.d_2;
import og.Unit;
import ub.a_2;

/**
 * Both fields are final, so an instance renders the same branch with the same text for its whole
 * life.
 */
public final class TextContentLambda implements Function2 {
    /**
     * Values 0 to 25 pick a case. Any other value, including a negative one, falls to the default
     * branch, which renders the text unchanged like kind 0.
     */
    public final int kind;
    /**
     * Each branch reads this field directly. Kinds 0, 1, 2, 5 and 13 copy it into a local first,
     * with the same result.
     */
    public final String text$delegate;

    /**
     * Text first and kind second; both constructors keep kind as the last argument.
     */
    public TextContentLambda(String text, int kind) {
        this.kind = kind;
        this.text$delegate = text;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) composerObj;
                // Same skip test as ScreenContentLambda2: flags 2 or 6 leave the choice to
                // composer.C(). Flags 0, 1 or 3 always draw, since their low two bits differ from
                // 2.
                if ((((Integer) changedObj).intValue() & 3) != 2 || !composer.C()) {
                    String label = this.text$delegate;
                    w8_2.b(label, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                    break;
                } else {
                    composer.P();
                }
                return Unit.a;
            case 1:
                Composer composer2 = (Composer) composerObj;
                if ((((Integer) changedObj).intValue() & 3) != 2 || !composer2.C()) {
                    String label2 = this.text$delegate;
                    w8_2.b(label2, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer2, 0, 0, 131070);
                    break;
                } else {
                    composer2.P();
                }
                return Unit.a;
            case 2:
                Composer composer3 = (Composer) composerObj;
                if ((((Integer) changedObj).intValue() & 3) != 2 || !composer3.C()) {
                    String label3 = this.text$delegate;
                    w8_2.b(label3, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer3, 0, 0, 131070);
                    break;
                } else {
                    composer3.P();
                }
                return Unit.a;
            case 3:
                Composer it = (Composer) composerObj;
                ((Integer) changedObj).getClass();
                // TitleBarKt.TitleBar takes the composer before d_2.X(1), the opposite order from
                // the HtmlUtils.numberItem call in ScreenContentLambda2. Each call's argument
                // order has to follow its own helper.
                TitleBarKt.TitleBar(this.text$delegate, it, d_2.X(1));
                return Unit.a;
            case 4:
                Composer composer4 = (Composer) composerObj;
                if ((((Integer) changedObj).intValue() & 3) != 2 || !composer4.C()) {
                    // DirectoryScreenKt.categoryNameRes turns the text into the value that a8_2.a
                    // takes in its resource-id slot. The rendered words therefore come from
                    // resources rather than from the raw text.
                    w8_2.b(a8_2.a(DirectoryScreenKt.categoryNameRes(this.text$delegate), composer4), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer4, 0, 0, 131070);
                    break;
                } else {
                    composer4.P();
                }
                return Unit.a;
            case 5:
                Composer composer5 = (Composer) composerObj;
                if ((((Integer) changedObj).intValue() & 3) != 2 || !composer5.C()) {
                    String label4 = this.text$delegate;
                    w8_2.b(label4, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer5, 0, 0, 131070);
                    break;
                } else {
                    composer5.P();
                }
                return Unit.a;
            case 6:
                Composer composer6 = (Composer) composerObj;
                if ((((Integer) changedObj).intValue() & 3) != 2 || !composer6.C()) {
                    // The text and the literal " %" both go to a_2.d, and its result is what gets
                    // passed on.
                    w8_2.b(a_2.d(this.text$delegate, " %"), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer6, 0, 0, 131070);
                    break;
                } else {
                    composer6.P();
                }
                return Unit.a;
            case 7:
                Composer composer7 = (Composer) composerObj;
                if ((((Integer) changedObj).intValue() & 3) != 2 || !composer7.C()) {
                    w8_2.b(this.text$delegate, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer7, 0, 0, 131070);
                    break;
                } else {
                    composer7.P();
                }
                return Unit.a;
            case 8:
                Composer it2 = (Composer) composerObj;
                ((Integer) changedObj).getClass();
                // Kind 8 skips the change-flag test and forwards the text, the composer and
                // d_2.X(1) to ValueTextKt.ValueText.
                ValueTextKt.ValueText(this.text$delegate, it2, d_2.X(1));
                return Unit.a;
            case 9:
                Composer composer8 = (Composer) composerObj;
                if ((((Integer) changedObj).intValue() & 3) != 2 || !composer8.C()) {
                    // The text is the sole format argument of R.string.obligation_pay_amount,
                    // wrapped in a one-element Object array.
                    w8_2.b(a8_2.b(R.string.obligation_pay_amount, new Object[]{this.text$delegate}, composer8), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer8, 0, 0, 131070);
                    break;
                } else {
                    composer8.P();
                }
                return Unit.a;
            case 10:
                Composer composer9 = (Composer) composerObj;
                if ((((Integer) changedObj).intValue() & 3) != 2 || !composer9.C()) {
                    // Kinds 10, 19, 21 and 22 are identical. They add ColorTokens.textColor in the
                    // third slot and use 384 and 131066 as trailing constants instead of 0 and
                    // 131070.
                    w8_2.b(this.text$delegate, null, ColorTokens.textColor, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer9, 384, 0, 131066);
                    break;
                } else {
                    composer9.P();
                }
                return Unit.a;
            case 11:
                Composer it3 = (Composer) composerObj;
                ((Integer) changedObj).getClass();
                EntryFormKt.EntryText(this.text$delegate, it3, d_2.X(1));
                return Unit.a;
            case 12:
                Composer composer10 = (Composer) composerObj;
                if ((((Integer) changedObj).intValue() & 3) != 2 || !composer10.C()) {
                    // The text is passed to n_2.T along with the constant 18, and only the value
                    // n_2.T returns reaches w8_2.b.
                    w8_2.b(n_2.T(18, this.text$delegate), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer10, 0, 0, 131070);
                    break;
                } else {
                    composer10.P();
                }
                return Unit.a;
            case 13:
                Composer composer11 = (Composer) composerObj;
                if ((((Integer) changedObj).intValue() & 3) != 2 || !composer11.C()) {
                    String label5 = this.text$delegate;
                    w8_2.b(label5, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer11, 0, 0, 131070);
                    break;
                } else {
                    composer11.P();
                }
                return Unit.a;
            case 14:
                Composer it4 = (Composer) composerObj;
                ((Integer) changedObj).getClass();
                // Kinds 14, 15 and 20 call HtmlUtils.questionItem, contentItem and keyItem
                // respectively. None of them runs the skip test, and all three pass text, composer
                // and d_2.X(1) in that order.
                HtmlUtils.questionItem(this.text$delegate, it4, d_2.X(1));
                return Unit.a;
            case 15:
                Composer it5 = (Composer) composerObj;
                ((Integer) changedObj).getClass();
                HtmlUtils.contentItem(this.text$delegate, it5, d_2.X(1));
                return Unit.a;
            case 16:
                Composer it6 = (Composer) composerObj;
                ((Integer) changedObj).getClass();
                // TextLineKt.TextLine gets the same three arguments in the same order as the
                // HtmlUtils helpers.
                TextLineKt.TextLine(this.text$delegate, it6, d_2.X(1));
                return Unit.a;
            case 17:
                Composer composer12 = (Composer) composerObj;
                if ((((Integer) changedObj).intValue() & 3) != 2 || !composer12.C()) {
                    w8_2.b(this.text$delegate, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer12, 0, 0, 131070);
                    break;
                } else {
                    composer12.P();
                }
                return Unit.a;
            case 18:
                Composer composer13 = (Composer) composerObj;
                if ((((Integer) changedObj).intValue() & 3) != 2 || !composer13.C()) {
                    w8_2.b(this.text$delegate, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer13, 0, 0, 131070);
                    break;
                } else {
                    composer13.P();
                }
                return Unit.a;
            case 19:
                Composer composer14 = (Composer) composerObj;
                if ((((Integer) changedObj).intValue() & 3) != 2 || !composer14.C()) {
                    w8_2.b(this.text$delegate, null, ColorTokens.textColor, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer14, 384, 0, 131066);
                    break;
                } else {
                    composer14.P();
                }
                return Unit.a;
            case 20:
                Composer it7 = (Composer) composerObj;
                ((Integer) changedObj).getClass();
                HtmlUtils.keyItem(this.text$delegate, it7, d_2.X(1));
                return Unit.a;
            case 21:
                Composer composer15 = (Composer) composerObj;
                if ((((Integer) changedObj).intValue() & 3) != 2 || !composer15.C()) {
                    w8_2.b(this.text$delegate, null, ColorTokens.textColor, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer15, 384, 0, 131066);
                    break;
                } else {
                    composer15.P();
                }
                return Unit.a;
            case 22:
                Composer composer16 = (Composer) composerObj;
                if ((((Integer) changedObj).intValue() & 3) != 2 || !composer16.C()) {
                    w8_2.b(this.text$delegate, null, ColorTokens.textColor, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer16, 384, 0, 131066);
                    break;
                } else {
                    composer16.P();
                }
                return Unit.a;
            case 23:
                Composer composer17 = (Composer) composerObj;
                if ((((Integer) changedObj).intValue() & 3) != 2 || !composer17.C()) {
                    // The text fills the single format argument of
                    // R.string.commitments_delete_title.
                    w8_2.b(a8_2.b(R.string.commitments_delete_title, new Object[]{this.text$delegate}, composer17), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer17, 0, 0, 131070);
                    break;
                } else {
                    composer17.P();
                }
                return Unit.a;
            case 24:
                Composer it8 = (Composer) composerObj;
                ((Integer) changedObj).getClass();
                // Last helper branch: CommitmentsScreenKt.commitmentTitle receives the text
                // unchanged, and the composer is not checked with C() first.
                CommitmentsScreenKt.commitmentTitle(this.text$delegate, it8, d_2.X(1));
                return Unit.a;
            case 25:
                Composer composer18 = (Composer) composerObj;
                if ((((Integer) changedObj).intValue() & 3) != 2 || !composer18.C()) {
                    w8_2.b(this.text$delegate, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer18, 0, 0, 131070);
                    break;
                } else {
                    composer18.P();
                }
                return Unit.a;
            default:
                // Any kind not matched above lands here and renders exactly as kind 0 does.
                Composer composer19 = (Composer) composerObj;
                if ((((Integer) changedObj).intValue() & 3) != 2 || !composer19.C()) {
                    w8_2.b(this.text$delegate, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer19, 0, 0, 131070);
                    break;
                } else {
                    composer19.P();
                }
                return Unit.a;
        }
        // Shared exit for each break; returns the same Unit.a as the skip and helper paths.
        return Unit.a;
    }

    /**
     * Same resulting state as the two-argument constructor: the text goes into text$delegate and
     * the kind into kind.
     */
    public TextContentLambda(String text, int extra, int kind) {
        this.kind = kind;
        this.text$delegate = text;
    }
}
