/*
 * Draws onto the scope it is invoked with. Kind 0 builds two paths from the same points with
 * buildLinePath, told apart by ChartDrawer2 selectors 0 and 1, and passes them to j1.d_2.K in that
 * order. Other kinds lay TierSpendSlice entries side by side from x = 0. scale goes to
 * buildLinePath for kind 0 and divides each slice amount otherwise.
 */
package app.ui.compose

import app.budget3.TierSpendSlice
import com.talrara.gestionfinancesperso.presentation.theme.AppColors
import kotlin.NoWhenBranchMatchedException

/** Canvas drawing: kind 0 draws two line series with a baseline, other kinds draw stacked tier bars. */
internal class ChartDrawer(val items: List<*>, val scale: Float, val kind: Int) : (Any?) -> Any? {
    override fun invoke(drawScope: Any?): Any? = when (kind) {
        0 -> {
            val points = items as ArrayList<Any?>
            val drawScope = drawScope as j1.d_2
            val firstSelector = ChartDrawer2(0, points)
            val path1 = buildLinePath(points, drawScope, scale, firstSelector)
            val lineColor = AppColors.neutral
            j1.d_2.K(drawScope, path1, h1.w_2.b(0.6f, lineColor), j1.h_2(4.0f, 0.0f, 1, 0, null, 26), 52)
            j1.d_2.K(drawScope, buildLinePath(points, drawScope, scale, ChartDrawer2(1, points)), AppColors.accent, j1.h_2(6.0f, 0.0f, 1, 0, null, 26), 52)
            j1.d_2.B(
                drawScope,
                h1.w_2.b(0.3f, lineColor),
                d8.r9_2.a(0f, g1.f_2.b(drawScope.d())),
                d8.r9_2.a(g1.f_2.d(drawScope.d()), g1.f_2.b(drawScope.d())),
                2f,
                0,
                null,
                496
            )
            Unit
        }
        else -> {
            val drawScope = drawScope as j1.d_2
            var x = 0f
            val iterator = items.iterator()
            while (iterator.hasNext()) {
                val tier = iterator.next() as TierSpendSlice
                // Width is amountMinor / scale times the scope width. If scale is the sum of all
                // amounts, the bars fill the width; for example, 250 of 1000 on a width of 400
                // gives 100.
                val factory = (tier.amountMinor / scale) * g1.f_2.d(drawScope.d())
                // Only ordinals 0 to 2 have a color; any other ordinal throws
                // NoWhenBranchMatchedException.
                val long = when (tier.tier.ordinal) {
                    0 -> AppColors.tierFirst
                    1 -> AppColors.tierSecond
                    2 -> AppColors.tierThird
                    else -> throw NoWhenBranchMatchedException()
                }
                // Zero and negative widths draw nothing and leave x unchanged.
                if (factory > 0f) {
                    // Bars keep a minimum visible width of 2px.
                    val entry = 2f
                    val factory2 = if (factory < entry) entry else factory
                    j1.d_2.Z(drawScope, long, d8.r9_2.a(x, 0f), d8.u9_2.a(factory2, g1.f_2.b(drawScope.d())), d8.p9_2.a(6f, 6f), null, 240)
                    // x advances by the width before clamping. For example, widths 0.5 and 10
                    // start at 0 and 0.5, even though the first is drawn 2 wide.
                    x += factory
                }
            }
            Unit
        }
    }
}
