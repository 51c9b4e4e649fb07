/*
 * Draws two texts. The first is a title from R.string.wealth_ratio_title with amount shown to one
 * decimal, in AppColors.accent. The second, in DashboardComponentsKt.MutedColor, uses
 * R.string.wealth_ratio_prev with state.previousDebtMonthsOfIncome, or R.string.wealth_ratio_first
 * when that value is null.
 */
package app.wealth;

import com.talrara.gestionfinancesperso.R;

import app.dashboard.ui.DashboardComponentsKt;

import app.outline.Hashing;

import com.talrara.gestionfinancesperso.presentation.theme.AppColors;

import ch.e_2;

import app.core.a8_2;

import app.util.dd_2;

import l0.w8_2;

import java.util.Arrays;

public final class WealthRatioContent implements e_2 {

    public final double amount;
    public final DynamicsUi state;

    public WealthRatioContent(double amount, DynamicsUi state) {
        this.amount = amount;
        this.state = state;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        o0.o_2 composer = (o0.o_2) composerObject;
        if ((((Integer) changedObject).intValue() & 3) == 2 && composer.C()) {
            composer.P();
        } else {
            // String.format without a Locale uses the default locale, so an amount of 2.36 shows
            // as "2.4", or as "2,4" where a comma is the decimal separator.
            String title = a8_2.b(R.string.wealth_ratio_title,
                    new Object[]{String.format("%.1f", Arrays.copyOf(new Object[]{Double.valueOf(amount)}, 1))}, composer);
            long color = AppColors.accent;
            n2.k_2 weight = n2.k_2.f;
            w8_2.b(title, null, color, dd_2.b(15), weight, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 200064, 0, 131026);
            Double previous = state.previousDebtMonthsOfIncome;
            String text;
            // In the null branch the text comes from Hashing.groupedString; the other branch calls
            // composer.U and composer.q(false) itself around its lookup. Both feed the same second
            // w8_2.b call.
            if (previous == null) {
                text = Hashing.groupedString(composer, 324505567, R.string.wealth_ratio_first, composer, false);
            } else {
                composer.U(324507675);
                text = a8_2.b(R.string.wealth_ratio_prev,
                        new Object[]{String.format("%.1f", Arrays.copyOf(new Object[]{previous}, 1))}, composer);
                composer.q(false);
            }
            w8_2.b(text, null, DashboardComponentsKt.MutedColor, dd_2.b(13), null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 3456, 0, 131058);
        }
        return og.z_2.a;
    }
}
