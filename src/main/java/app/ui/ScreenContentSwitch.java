/*
 * Draws one fixed piece of screen content, chosen by screenId, when invoked with an o0.o_2 as the
 * first argument and an Integer as the second. Cases 0 to 27 and the default share a guard on that
 * Integer and then make a single call. Most pass a string resource, resolved through a8_2.a, to
 * w8_2.b. A smaller group passes the result of a no-argument a() call, usually with a resolved
 * label, to l0.j3_2.b. Case 28 skips the guard and calls RistScreensKt.ConfidentialBanner, and
 * every branch returns og.z_2.a.
 */
package app.ui;

import com.talrara.gestionfinancesperso.R;

import com.talrara.gestionfinancesperso.presentation.theme.AppColors;

import app.core.a8_2;
import app.core.da_2;
import app.core.hc_2;

import app.compose.b8_2;

import l0.w8_2;

public final class ScreenContentSwitch implements ch.e_2 {
    /**
     * Selects the branch in invoke; it is fixed at construction, and any value outside 0 to 28
     * falls to the default branch.
     */
    public final int screenId;

    /**
     * The single-argument constructor always selects case 28, the one branch that neither checks
     * second nor calls P.
     */
    public ScreenContentSwitch(int flags) {
        this.screenId = 28;
    }

    /**
     * Takes screenId unchecked, so callers pick the branch directly.
     */
    public ScreenContentSwitch(int screenId, byte marker) {
        this.screenId = screenId;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        // In every case but 28, second is cast to Integer and first to o0.o_2; a null second
        // throws NullPointerException at intValue, and a value of another type throws
        // ClassCastException.
        switch (screenId) {
            case 0:
                // The body runs when the low two bits of second differ from 2 or when first.C()
                // returns false; otherwise first.P() is called and nothing is drawn. With second =
                // 2 or 6 the outcome depends on C(), since both give 2 after & 3; with 3 or 0 the
                // body always runs, since 3 & 3 = 3 and 0 & 3 = 0.
                if ((((Integer) second).intValue() & 3) != 2 || !((o0.o_2) first).C()) {
                    // Case 0 is the only branch using w.o_2.a; it passes the value
                    // androidx.compose.foundation.layout.c_2.q returns for 44, then first and the
                    // constant 6.
                    w.o_2.a(androidx.compose.foundation.layout.c_2.q(44), (o0.o_2) first, 6);
                } else {
                    ((o0.o_2) first).P();
                }

                // Each case returns directly, so no branch falls through into the next even though
                // none uses break.
                return og.z_2.a;
            case 1:
                if ((((Integer) second).intValue() & 3) != 2 || !((o0.o_2) first).C()) {
                    // Cases 1, 2, 5 to 18 and 20 to 23 all make this same w8_2.b call, filling
                    // every slot except the text and first with null, 0, 0L or false and ending
                    // with 0, 0, 131070. Only the resource id differs, so a change to the shared
                    // arguments has to be repeated in each of those twenty branches.
                    w8_2.b(
                            a8_2.a(R.string.evdalia_contrib_delete_title, (o0.o_2) first),
                            null,
                            0L,
                            0L,
                            null,
                            null,
                            0L,
                            null,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            null,
                            (o0.o_2) first,
                            0,
                            0,
                            131070);
                } else {
                    ((o0.o_2) first).P();
                }

                return og.z_2.a;
            case 2:
                if ((((Integer) second).intValue() & 3) != 2 || !((o0.o_2) first).C()) {
                    // Case 2 differs from case 1 only in its resource, evdalia_contrib_title
                    // instead of evdalia_contrib_delete_title.
                    w8_2.b(
                            a8_2.a(R.string.evdalia_contrib_title, (o0.o_2) first),
                            null,
                            0L,
                            0L,
                            null,
                            null,
                            0L,
                            null,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            null,
                            (o0.o_2) first,
                            0,
                            0,
                            131070);
                } else {
                    ((o0.o_2) first).P();
                }

                return og.z_2.a;
            case 3:
                if ((((Integer) second).intValue() & 3) != 2 || !((o0.o_2) first).C()) {
                    // Case 3 pairs the g8.y5_2.a() result with the evdalia_contrib_edit label in
                    // l0.j3_2.b, passing null and 0L, then first, then 0 and 12. Case 5 resolves
                    // the same resource but through w8_2.b, so the two outputs are set
                    // independently.
                    l0.j3_2.b(
                            g8.y5_2.a(),
                            a8_2.a(R.string.evdalia_contrib_edit, (o0.o_2) first),
                            null,
                            0L,
                            (o0.o_2) first,
                            0,
                            12);
                } else {
                    ((o0.o_2) first).P();
                }

                return og.z_2.a;
            case 4:
                if ((((Integer) second).intValue() & 3) != 2 || !((o0.o_2) first).C()) {
                    // Case 4 has the same shape as case 3 except for two arguments: in place of 0L
                    // it passes field w of the l0.o1_2 that first.l(l0.q1_2.a) returns, and it
                    // ends with 4 instead of 12. If that cast fails, ClassCastException is thrown
                    // before anything is drawn.
                    l0.j3_2.b(
                            g8.f0_2.a(),
                            a8_2.a(R.string.evdalia_contrib_delete, (o0.o_2) first),
                            null,
                            ((l0.o1_2) ((o0.o_2) first).l(l0.q1_2.a)).w,
                            (o0.o_2) first,
                            0,
                            4);
                } else {
                    ((o0.o_2) first).P();
                }

                return og.z_2.a;
            case 5:
                if ((((Integer) second).intValue() & 3) != 2 || !((o0.o_2) first).C()) {
                    // Case 5 reuses evdalia_contrib_edit, the same resource case 3 resolves.
                    w8_2.b(
                            a8_2.a(R.string.evdalia_contrib_edit, (o0.o_2) first),
                            null,
                            0L,
                            0L,
                            null,
                            null,
                            0L,
                            null,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            null,
                            (o0.o_2) first,
                            0,
                            0,
                            131070);
                } else {
                    ((o0.o_2) first).P();
                }

                return og.z_2.a;
            case 6:
                if ((((Integer) second).intValue() & 3) != 2 || !((o0.o_2) first).C()) {
                    // Case 6 draws the evdalia_contrib_amount text in the common w8_2.b form.
                    w8_2.b(
                            a8_2.a(R.string.evdalia_contrib_amount, (o0.o_2) first),
                            null,
                            0L,
                            0L,
                            null,
                            null,
                            0L,
                            null,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            null,
                            (o0.o_2) first,
                            0,
                            0,
                            131070);
                } else {
                    ((o0.o_2) first).P();
                }

                return og.z_2.a;
            case 7:
                if ((((Integer) second).intValue() & 3) != 2 || !((o0.o_2) first).C()) {
                    // Case 7's evdalia_invite_rotate_title is the only resource here with invite
                    // in its name.
                    w8_2.b(
                            a8_2.a(R.string.evdalia_invite_rotate_title, (o0.o_2) first),
                            null,
                            0L,
                            0L,
                            null,
                            null,
                            0L,
                            null,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            null,
                            (o0.o_2) first,
                            0,
                            0,
                            131070);
                } else {
                    ((o0.o_2) first).P();
                }

                return og.z_2.a;
            // Each duplicated branch names its resource on its own, so editing case 8 or 9 leaves
            // the copies in cases 20 to 23 as they were.
            case 8:
                if ((((Integer) second).intValue() & 3) != 2 || !((o0.o_2) first).C()) {
                    // Branches 8, 21 and 23 pass the same evdalia_display_name resource.
                    w8_2.b(
                            a8_2.a(R.string.evdalia_display_name, (o0.o_2) first),
                            null,
                            0L,
                            0L,
                            null,
                            null,
                            0L,
                            null,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            null,
                            (o0.o_2) first,
                            0,
                            0,
                            131070);
                } else {
                    ((o0.o_2) first).P();
                }

                return og.z_2.a;
            case 9:
                if ((((Integer) second).intValue() & 3) != 2 || !((o0.o_2) first).C()) {
                    // Branches 9, 20 and 22 pass the same evdalia_mw_code resource.
                    w8_2.b(
                            a8_2.a(R.string.evdalia_mw_code, (o0.o_2) first),
                            null,
                            0L,
                            0L,
                            null,
                            null,
                            0L,
                            null,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            null,
                            (o0.o_2) first,
                            0,
                            0,
                            131070);
                } else {
                    ((o0.o_2) first).P();
                }

                return og.z_2.a;
            // Cases 10 to 13 draw the texts whose resource names start with evdalia_plan_: goal,
            // periods, fee and fee hint, one per case.
            case 10:
                if ((((Integer) second).intValue() & 3) != 2 || !((o0.o_2) first).C()) {
                    w8_2.b(
                            a8_2.a(R.string.evdalia_plan_goal, (o0.o_2) first),
                            null,
                            0L,
                            0L,
                            null,
                            null,
                            0L,
                            null,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            null,
                            (o0.o_2) first,
                            0,
                            0,
                            131070);
                } else {
                    ((o0.o_2) first).P();
                }

                return og.z_2.a;
            case 11:
                if ((((Integer) second).intValue() & 3) != 2 || !((o0.o_2) first).C()) {
                    w8_2.b(
                            a8_2.a(R.string.evdalia_plan_periods, (o0.o_2) first),
                            null,
                            0L,
                            0L,
                            null,
                            null,
                            0L,
                            null,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            null,
                            (o0.o_2) first,
                            0,
                            0,
                            131070);
                } else {
                    ((o0.o_2) first).P();
                }

                return og.z_2.a;
            case 12:
                if ((((Integer) second).intValue() & 3) != 2 || !((o0.o_2) first).C()) {
                    // Cases 12 and 13 differ only in the resource: evdalia_plan_fee versus its
                    // _hint variant.
                    w8_2.b(
                            a8_2.a(R.string.evdalia_plan_fee, (o0.o_2) first),
                            null,
                            0L,
                            0L,
                            null,
                            null,
                            0L,
                            null,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            null,
                            (o0.o_2) first,
                            0,
                            0,
                            131070);
                } else {
                    ((o0.o_2) first).P();
                }

                return og.z_2.a;
            case 13:
                if ((((Integer) second).intValue() & 3) != 2 || !((o0.o_2) first).C()) {
                    // Case 13 draws only the hint; one invoke runs a single branch, so showing the
                    // fee label as well needs a second instance built with 12.
                    w8_2.b(
                            a8_2.a(R.string.evdalia_plan_fee_hint, (o0.o_2) first),
                            null,
                            0L,
                            0L,
                            null,
                            null,
                            0L,
                            null,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            null,
                            (o0.o_2) first,
                            0,
                            0,
                            131070);
                } else {
                    ((o0.o_2) first).P();
                }

                return og.z_2.a;
            // Cases 14 to 18 draw the evdalia_scan_ texts: source hint, new member, payout period,
            // reference and reference hint.
            case 14:
                if ((((Integer) second).intValue() & 3) != 2 || !((o0.o_2) first).C()) {
                    w8_2.b(
                            a8_2.a(R.string.evdalia_scan_source_hint, (o0.o_2) first),
                            null,
                            0L,
                            0L,
                            null,
                            null,
                            0L,
                            null,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            null,
                            (o0.o_2) first,
                            0,
                            0,
                            131070);
                } else {
                    ((o0.o_2) first).P();
                }

                return og.z_2.a;
            case 15:
                if ((((Integer) second).intValue() & 3) != 2 || !((o0.o_2) first).C()) {
                    w8_2.b(
                            a8_2.a(R.string.evdalia_scan_new_member, (o0.o_2) first),
                            null,
                            0L,
                            0L,
                            null,
                            null,
                            0L,
                            null,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            null,
                            (o0.o_2) first,
                            0,
                            0,
                            131070);
                } else {
                    ((o0.o_2) first).P();
                }

                return og.z_2.a;
            case 16:
                if ((((Integer) second).intValue() & 3) != 2 || !((o0.o_2) first).C()) {
                    w8_2.b(
                            a8_2.a(R.string.evdalia_scan_payout_period, (o0.o_2) first),
                            null,
                            0L,
                            0L,
                            null,
                            null,
                            0L,
                            null,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            null,
                            (o0.o_2) first,
                            0,
                            0,
                            131070);
                } else {
                    ((o0.o_2) first).P();
                }

                return og.z_2.a;
            case 17:
                if ((((Integer) second).intValue() & 3) != 2 || !((o0.o_2) first).C()) {
                    // Cases 17 and 18 draw evdalia_scan_reference and its _hint variant; each
                    // screenId draws just one of the two per invoke.
                    w8_2.b(
                            a8_2.a(R.string.evdalia_scan_reference, (o0.o_2) first),
                            null,
                            0L,
                            0L,
                            null,
                            null,
                            0L,
                            null,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            null,
                            (o0.o_2) first,
                            0,
                            0,
                            131070);
                } else {
                    ((o0.o_2) first).P();
                }

                return og.z_2.a;
            case 18:
                if ((((Integer) second).intValue() & 3) != 2 || !((o0.o_2) first).C()) {
                    w8_2.b(
                            a8_2.a(R.string.evdalia_scan_reference_hint, (o0.o_2) first),
                            null,
                            0L,
                            0L,
                            null,
                            null,
                            0L,
                            null,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            null,
                            (o0.o_2) first,
                            0,
                            0,
                            131070);
                } else {
                    ((o0.o_2) first).P();
                }

                return og.z_2.a;
            case 19:
                if ((((Integer) second).intValue() & 3) != 2 || !((o0.o_2) first).C()) {
                    // Case 19 passes the hc_2.a() result and the evdalia_add_title label to
                    // l0.j3_2.b with the same trailing null, 0L, first, 0, 12 as case 3.
                    l0.j3_2.b(
                            hc_2.a(),
                            a8_2.a(R.string.evdalia_add_title, (o0.o_2) first),
                            null,
                            0L,
                            (o0.o_2) first,
                            0,
                            12);
                } else {
                    ((o0.o_2) first).P();
                }

                return og.z_2.a;
            case 20:
                if ((((Integer) second).intValue() & 3) != 2 || !((o0.o_2) first).C()) {
                    // Cases 20 to 23 copy cases 8 and 9 argument for argument, not just in
                    // resource, so ids 9, 20 and 22 render alike, and so do 8, 21 and 23.
                    w8_2.b(
                            a8_2.a(R.string.evdalia_mw_code, (o0.o_2) first),
                            null,
                            0L,
                            0L,
                            null,
                            null,
                            0L,
                            null,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            null,
                            (o0.o_2) first,
                            0,
                            0,
                            131070);
                } else {
                    ((o0.o_2) first).P();
                }

                return og.z_2.a;
            case 21:
                if ((((Integer) second).intValue() & 3) != 2 || !((o0.o_2) first).C()) {
                    // Any argument change meant for all display-name branches must be made in
                    // cases 8, 21 and 23 separately.
                    w8_2.b(
                            a8_2.a(R.string.evdalia_display_name, (o0.o_2) first),
                            null,
                            0L,
                            0L,
                            null,
                            null,
                            0L,
                            null,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            null,
                            (o0.o_2) first,
                            0,
                            0,
                            131070);
                } else {
                    ((o0.o_2) first).P();
                }

                return og.z_2.a;
            case 22:
                if ((((Integer) second).intValue() & 3) != 2 || !((o0.o_2) first).C()) {
                    w8_2.b(
                            a8_2.a(R.string.evdalia_mw_code, (o0.o_2) first),
                            null,
                            0L,
                            0L,
                            null,
                            null,
                            0L,
                            null,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            null,
                            (o0.o_2) first,
                            0,
                            0,
                            131070);
                } else {
                    ((o0.o_2) first).P();
                }

                return og.z_2.a;
            case 23:
                if ((((Integer) second).intValue() & 3) != 2 || !((o0.o_2) first).C()) {
                    w8_2.b(
                            a8_2.a(R.string.evdalia_display_name, (o0.o_2) first),
                            null,
                            0L,
                            0L,
                            null,
                            null,
                            0L,
                            null,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            null,
                            (o0.o_2) first,
                            0,
                            0,
                            131070);
                } else {
                    ((o0.o_2) first).P();
                }

                return og.z_2.a;
            case 24:
                if ((((Integer) second).intValue() & 3) != 2 || !((o0.o_2) first).C()) {
                    // Cases 24 and 25 draw only the a() result: the label slot is null, and the
                    // integers after first are 48 and 12 rather than 0 and 12.
                    l0.j3_2.b(e8.q_2.a(), null, null, 0L, (o0.o_2) first, 48, 12);
                } else {
                    ((o0.o_2) first).P();
                }

                return og.z_2.a;
            case 25:
                if ((((Integer) second).intValue() & 3) != 2 || !((o0.o_2) first).C()) {
                    // Case 25 differs from case 24 only in using d9.b_2.a().
                    l0.j3_2.b(d9.b_2.a(), null, null, 0L, (o0.o_2) first, 48, 12);
                } else {
                    ((o0.o_2) first).P();
                }

                return og.z_2.a;
            case 26:
                if ((((Integer) second).intValue() & 3) != 2 || !((o0.o_2) first).C()) {
                    // Case 26 and the default both pass da_2.a(). Case 26 labels it entry_back
                    // with 0L, 0 and 12, while the default labels it cd_back with AppColors.muted,
                    // 3072 and 4.
                    l0.j3_2.b(
                            da_2.a(),
                            a8_2.a(R.string.entry_back, (o0.o_2) first),
                            null,
                            0L,
                            (o0.o_2) first,
                            0,
                            12);
                } else {
                    ((o0.o_2) first).P();
                }

                return og.z_2.a;
            case 27:
                if ((((Integer) second).intValue() & 3) != 2 || !((o0.o_2) first).C()) {
                    // Case 27 pairs b8_2.a() with the evdalia_share_code label in the same 0L, 0,
                    // 12 form as case 19.
                    l0.j3_2.b(
                            b8_2.a(),
                            a8_2.a(R.string.evdalia_share_code, (o0.o_2) first),
                            null,
                            0L,
                            (o0.o_2) first,
                            0,
                            12);
                } else {
                    ((o0.o_2) first).P();
                }

                return og.z_2.a;
            case 28:
                // Case 28 has no guard, so it never calls first.P() and never reads second. The
                // constant 1 goes through o0.d_2.X, and unlike the other calls this integer comes
                // before first in the argument list.
                int $changed = o0.d_2.X(1);
                RistScreensKt.ConfidentialBanner($changed, (o0.o_2) first);

                return og.z_2.a;
            default:
                // Reached for any screenId above 28 or below 0, including such values given to the
                // two-argument constructor.
                if ((((Integer) second).intValue() & 3) != 2 || !((o0.o_2) first).C()) {
                    l0.j3_2.b(
                            da_2.a(),
                            a8_2.a(R.string.cd_back, (o0.o_2) first),
                            null,
                            AppColors.muted,
                            (o0.o_2) first,
                            3072,
                            4);
                } else {
                    ((o0.o_2) first).P();
                }

                return og.z_2.a;
        }
    }
}
