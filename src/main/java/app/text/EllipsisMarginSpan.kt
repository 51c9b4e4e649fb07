/*
 * Leading margin span that reserves no margin. On the layout's last line, when that line is
 * ellipsized, it shifts the canvas right by the ellipsis position plus its length.
 */
package app.text

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.style.LeadingMarginSpan
import textlayout.EllipsisMetrics

/** Shifts the last line by its ellipsis metrics when that line is ellipsized. */
class EllipsisMarginSpan : LeadingMarginSpan {

    override fun drawLeadingMargin(
        c: Canvas?,
        paint: Paint?,
        x: Int,
        dir: Int,
        top: Int,
        baseline: Int,
        bottom: Int,
        text: CharSequence?,
        start: Int,
        end: Int,
        first: Boolean,
        layout: Layout?,
    ) {
        // Returns early without drawing when the layout or paint is missing.
        if (layout == null || paint == null) return
        val line = layout.getLineForOffset(start)
        // Only the final line is adjusted; earlier lines draw unshifted.
        if (line != layout.lineCount - 1) return
        if (layout.getEllipsisCount(line) <= 0) return
        val horizontalPosition = EllipsisMetrics.horizontalPosition(layout, line, paint)
        val ellipsisLength = EllipsisMetrics.ellipsisLength(layout, line, paint)
        val adjust = horizontalPosition + ellipsisLength
        // A zero sum, for example position 0 and length 0, leaves the canvas untouched.
        if (adjust == 0f) return
        c!!.translate(adjust, 0f)
    }
    override fun getLeadingMargin(first: Boolean): Int = 0
}
