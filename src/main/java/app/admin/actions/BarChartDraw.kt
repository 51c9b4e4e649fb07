/*
 * Draws one rounded bar per value into the scope passed to invoke. The extent g1.f_2.d(scope.d())
 * is split into twelve slots, and each bar is centred in slot i at 56% of its width. The bar's
 * height is its share of maxValue times g1.f_2.b(scope.d()) minus 4.
 */
package app.admin.actions

import app.core.p9_2
import app.core.r9_2
import app.core.u9_2
import app.graphics.w_2
import com.talrara.gestionfinancesperso.presentation.theme.AppColors
import java.util.ArrayList

class BarChartDraw(
    val values: ArrayList<out Number>,
    val maxValue: Float,
    val highlightIndex: Int,
) : (j1.d_2) -> Unit {
    override fun invoke(scope: j1.d_2) {
        // Twelve slots across the width, each bar taking part of its slot
        val slot = g1.f_2.d(scope.d()) / 12f
        val barW = slot * 0.56f
        values.forEachIndexed { i, v ->
            val fraction = v.toLong() / maxValue
            var h = (g1.f_2.b(scope.d()) - 4f) * fraction
            // highlightIndex is one-based, so i = 2 matches highlightIndex 3.
            val color = if (i + 1 == highlightIndex) AppColors.accent else w_2.b(0.28f, AppColors.accent)
            // Bars are drawn at least 3 px high
            val topLeft = r9_2.a((slot - barW) / 2f + i * slot, g1.f_2.b(scope.d()) - (if (h < 3f) 3f else h))
            if (h < 3f) {
                h = 3f
            }
            j1.d_2.Z(scope, color, topLeft, u9_2.a(barW, h), p9_2.a(6f, 6f), null, 240)
        }
    }
}
