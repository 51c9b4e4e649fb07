/*
 * Acts as a one-argument callback chosen by kind. Kinds 0 and 1 turn a list index into the key or
 * id of the SimulationPoint at that position in values. Any other kind takes a DrawScope and draws
 * values, read as Long amounts, as a line chart with one vertical scale, returning Unit.
 */
package app.ui.compose

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import app.budget3.SimulationPoint
import com.talrara.gestionfinancesperso.presentation.theme.AppColors
import app.theme.ChartPalette
import app.wealth.xPos
import app.wealth.yPos

/**
 * For kinds 0 and 1, values must hold SimulationPoint entries. For other kinds it must hold Long
 * amounts. Contents that do not match the kind fail with ClassCastException.
 */
class ChartDrawer2(val kind: Int, val values: ArrayList<Any?>) : (Any?) -> Any? {
    override fun invoke(o: Any?): Any? {
        val key: Long
        when (kind) {
            0 -> {
                val index = o as Int
                key = (values[index] as SimulationPoint).key
            }
            1 -> {
                val index = o as Int
                key = (values[index] as SimulationPoint).id
            }
            else -> {
                val drawScope = o as DrawScope
                // An empty list draws nothing, which also keeps min() and max() from throwing.
                if (values.isNotEmpty()) {
                    @Suppress("UNCHECKED_CAST")
                    val points = values as List<Long>
                    // The vertical scale always includes zero.
                    val low = minOf(points.min(), 0L).toFloat()
                    val high = maxOf(points.max(), 0L).toFloat()
                    val span = high - low
                    // Because low is at most 0 and high is at least 0, span is zero only when
                    // every amount is 0. In that case range falls back to 1. For example, [-50,
                    // 150] gives low -50, high 150 and range 200.
                    val range = if (span > 0.0f) span else 1.0f
                    // The zero axis is drawn only when amounts lie on both sides of zero.
                    if (low < 0.0f && high > 0.0f) {
                        drawScope.drawLine(
                            ChartPalette.axis,
                            Offset(0.0f, yPos(drawScope, low, range, 0L)),
                            Offset(drawScope.size.width, yPos(drawScope, low, range, 0L)),
                            strokeWidth = 2.0f,
                        )
                    }
                    // A path needs at least two points, so a single amount is shown only by the
                    // markers.
                    if (values.size > 1) {
                        val linePath = Path()
                        linePath.moveTo(xPos(values, drawScope, 0), yPos(drawScope, low, range, points[0]))
                        points.forEachIndexed { index, value ->
                            if (index > 0) {
                                linePath.lineTo(xPos(values, drawScope, index), yPos(drawScope, low, range, value))
                            }
                        }
                        drawScope.drawPath(linePath, AppColors.chartLine, style = Stroke(width = 5.0f))
                    }
                    // The markers are drawn after the path, so they sit on top of it. With one
                    // point, both circles share a position and the smaller end circle covers the
                    // start circle's centre.
                    drawScope.drawCircle(AppColors.chartStart, 9.0f, Offset(xPos(values, drawScope, 0), yPos(drawScope, low, range, points[0])))
                    drawScope.drawCircle(AppColors.chartEnd, 7.0f, Offset(xPos(values, drawScope, points.lastIndex), yPos(drawScope, low, range, points.last())))
                }
                return Unit
            }
        }
        return key
    }
}
