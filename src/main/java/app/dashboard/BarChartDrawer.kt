/*
 * Draws 12 slots onto the canvas given to invoke. Each slot is a pair of rectangles rising from
 * the bottom edge, with heights taken from values and secondValues and scaled against maxValue.
 */
package app.dashboard

import app.core.p9_2
import app.core.r9_2
import app.core.u9_2
import g1.f_2
import app.graphics.w_2
import j1.d_2
import com.talrara.gestionfinancesperso.presentation.theme.AppColors
import java.util.ArrayList

// Draws twelve monthly pairs of bars; the highlighted month is drawn at full opacity.
class BarChartDrawer(
    val highlightMonth: Int?,
    val values: ArrayList<Float>,
    val maxValue: Float,
    val secondValues: ArrayList<Float>
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        val canvas = p1 as d_2
        val w: Float = f_2.d(canvas.d()) * 0.02f
        // Twelve bars plus thirteen gaps of w fill the width exactly: a width of 1000 gives w = 20
        // and barW = (1000 - 260) / 12 ≈ 61.7.
        val barW: Float = (f_2.d(canvas.d()) - 13 * w) / 12
        val cornerRadius: Float = barW * 0.42f
        for (i2: Int in 0..<12) {
            val xStart: Float = (barW + w) * i2 + w
            // highlightMonth is 1-based, so month 1 matches slot 0; a null highlightMonth leaves
            // every slot at 0.75.
            val isActive: Boolean = highlightMonth != null && highlightMonth == i2 + 1
            // Both lists must hold at least 12 entries, and both series share maxValue so their
            // heights stay comparable.
            val h1: Float = f_2.b(canvas.d()) * (values[i2] / maxValue)
            val h2: Float = f_2.b(canvas.d()) * (secondValues[i2] / maxValue)
            // A floor of 2 keeps zero or tiny values visible.
            val barHeight: Float = if (h1 < 2.0f) 2.0f else h1
            val barHeight2: Float = if (h2 < 2.0f) 2.0f else h2
            d_2.Z(
                canvas,
                if (isActive) AppColors.barPrimary else w_2.b(0.75f, AppColors.barPrimary),
                r9_2.a(xStart, f_2.b(canvas.d()) - barHeight),
                u9_2.a(cornerRadius, barHeight),
                p9_2.a(4.0f, 4.0f),
                null,
                240
            )
            // The second rectangle starts 0.42 + 0.08 = 0.5 of barW into the slot.
            d_2.Z(
                canvas,
                if (isActive) AppColors.barSecondary else w_2.b(0.75f, AppColors.barSecondary),
                r9_2.a(xStart + cornerRadius + (0.08f * barW), f_2.b(canvas.d()) - barHeight2),
                u9_2.a(cornerRadius, barHeight2),
                p9_2.a(4.0f, 4.0f),
                null,
                240
            )
        }
        return Unit
    }
}
