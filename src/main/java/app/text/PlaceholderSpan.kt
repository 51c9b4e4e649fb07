/*
 * Replacement span that draws nothing and measures itself in getSize. It copies the paint's font
 * metrics into the line metrics and reports a zero width.
 */
package app.text

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Paint.FontMetricsInt
import android.text.style.ReplacementSpan
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

internal class PlaceholderSpan : ReplacementSpan() {

    /**
     * Set only by getSize; reading it earlier throws because it is lateinit.
     */
    lateinit var fontMetrics: FontMetricsInt
        private set
    private var width: Int = 0
    private var height: Int = 0
    private var laidOut: Boolean = false
    /**
     * Both spacing accessors throw IllegalStateException until getSize has run and set laidOut.
     */
    val heightWithSpacing: Int get() = if (laidOut) height else throw IllegalStateException("PlaceholderSpan is not laid out yet.")
    private val widthWithSpacing: Int get() = if (laidOut) width else throw IllegalStateException("PlaceholderSpan is not laid out yet.")

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint,
    ) {}

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: FontMetricsInt?,
    ): Int {
        laidOut = true
        val paintTextSize = paint.textSize
        fontMetrics = paint.fontMetricsInt
        // Metrics whose descent does not exceed ascent are rejected with IllegalArgumentException.
        require(fontMetrics.descent > fontMetrics.ascent) {
            "Invalid fontMetrics: line height can not be negative."
        }
        // Width and height both compute to 0 here.
        width = ceil(0f.toDouble()).toInt()
        height = ceil(0f.toDouble()).toInt()
        if (fm != null) {
            fm.ascent = fontMetrics.ascent
            fm.descent = fontMetrics.descent
            fm.leading = fontMetrics.leading
            // With height 0, ascent is clamped only when it is positive, so a typical ascent of
            // -20 stays as it is.
            if (fm.ascent > -heightWithSpacing) fm.ascent = -heightWithSpacing
            // Top and bottom are widened to cover the possibly adjusted ascent and descent.
            fm.top = min(fontMetrics.top, fm.ascent)
            fm.bottom = max(fontMetrics.bottom, fm.descent)
        }
        return widthWithSpacing
    }
}
