/*
 * Adapts Compose drawing calls onto a framework Canvas held in a mutable field, so one instance
 * can be pointed at different framework canvases over time. Each call converts its Compose
 * arguments (Paint to framework paint, Path to android path, ImageBitmap to Bitmap, ClipOp to
 * Region.Op) and forwards to whatever canvas is current. Until the field is assigned, drawing
 * lands on the shared EmptyCanvas. The save and restore calls pass straight through, so callers
 * must pair them as the framework requires. Two Rect objects created on the first sub-image draw
 * are kept and reused by later calls.
 */
package app.graphics

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.Region
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect as ComposeRect
import androidx.compose.ui.graphics.Canvas as ComposeCanvas
import androidx.compose.ui.graphics.CanvasUtils
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Matrix as ComposeMatrix
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.asAndroidPath
import androidx.compose.ui.graphics.setFrom
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize

/**
 * Compose canvas that forwards its drawing calls to an [android.graphics.Canvas].
 */
internal class AndroidCanvas : ComposeCanvas {

    /**
     * Callers assign the real framework canvas here before drawing; toAndroidCanvas reads this
     * field back.
     */
    internal var canvas: Canvas = EmptyCanvas

    override fun save() {
        canvas.save()
    }

    override fun restore() {
        canvas.restore()
    }

    override fun saveLayer(bounds: ComposeRect, paint: Paint) {
        canvas.saveLayer(
            bounds.left,
            bounds.top,
            bounds.right,
            bounds.bottom,
            paint.asFrameworkPaint(),
            31
        )
    }

    override fun translate(dx: Float, dy: Float) {
        canvas.translate(dx, dy)
    }

    override fun scale(sx: Float, sy: Float) {
        canvas.scale(sx, sy)
    }

    /**
     * Ignores any arguments and always rotates the current canvas by a fixed 45 degrees.
     */
    override fun k() {
        canvas.rotate(45f)
    }

    override fun concat(matrix: ComposeMatrix) {
        // An identity matrix would leave the transform unchanged, so skipping it avoids allocating
        // a framework Matrix.
        if (!isIdentity(matrix.values)) {
            with(canvas) {
                val frameworkMatrix = Matrix()
                frameworkMatrix.setFrom(matrix)
                concat(frameworkMatrix)
            }
        }
    }

    /**
     * Reads values as a row-major 4x4 and stops at the first mismatch; a translation at index 12
     * (row 3, column 0) expects 0 there, so it returns false. The array needs at least 16 entries.
     */
    private fun isIdentity(values: FloatArray): Boolean {
        var b = true
        var i = 0
        while (b && i < 4) {
            var j = 0
            while (b && j < 4) {

                // Identity has 1.0 on the diagonal and 0.0 elsewhere
                val targetValue = if (i == j) 1f else 0f

                // Only compare floating point numbers exactly for this case
                b = values[i * 4 + j] == targetValue
                j++
            }
            i++
        }

        return b
    }

    override fun enableZ() {
        // Toggles Z ordering on the framework canvas through the Compose helper rather than a
        // direct canvas call.
        CanvasUtils.enableZ(canvas, true)
    }

    override fun disableZ() {
        CanvasUtils.enableZ(canvas, false)
    }

    override fun clipRect(
        left: Float,
        top: Float,
        right: Float,
        bottom: Float,
        clipOp: androidx.compose.ui.graphics.ClipOp
    ) {
        canvas.clipRect(left, top, right, bottom, clipOp.toAndroidClipOp())
    }

    /**
     * Only Difference maps to DIFFERENCE; every other op clips by intersection.
     */
    private fun ClipOp.toAndroidClipOp(): Region.Op = if (this == ClipOp.Difference) {
        Region.Op.DIFFERENCE
    } else {
        Region.Op.INTERSECT
    }

    override fun e(path: Path) {
        // This path clip always intersects, whatever clip op the caller might want.
        canvas.clipPath(path.asAndroidPath(), Region.Op.INTERSECT)
    }

    override fun drawLine(p1: Offset, p2: Offset, paint: Paint) {
        canvas.drawLine(p1.x, p1.y, p2.x, p2.y, paint.asFrameworkPaint())
    }

    override fun drawRect(left: Float, top: Float, right: Float, bottom: Float, paint: Paint) {
        canvas.drawRect(left, top, right, bottom, paint.asFrameworkPaint())
    }

    override fun drawRoundRect(
        left: Float,
        top: Float,
        right: Float,
        bottom: Float,
        radiusX: Float,
        radiusY: Float,
        paint: Paint
    ) {
        canvas.drawRoundRect(
            left,
            top,
            right,
            bottom,
            radiusX,
            radiusY,
            paint.asFrameworkPaint()
        )
    }

    override fun r(radius: Float, center: Offset, paint: Paint) {
        // Compose gives radius before center, while the framework takes the center coordinates
        // first.
        canvas.drawCircle(center.x, center.y, radius, paint.asFrameworkPaint())
    }

    override fun b(
        left: Float,
        top: Float,
        right: Float,
        bottom: Float,
        startAngle: Float,
        sweepAngle: Float,
        paint: Paint
    ) {
        // useCenter is false, so the arc is drawn without joining its ends to the oval's center.
        canvas.drawArc(
            left,
            top,
            right,
            bottom,
            startAngle,
            sweepAngle,
            false,
            paint.asFrameworkPaint()
        )
    }

    override fun drawPath(path: Path, paint: Paint) {
        canvas.drawPath(path.asAndroidPath(), paint.asFrameworkPaint())
    }

    override fun a(image: ImageBitmap, paint: Paint) {
        // The bitmap is drawn with its top-left corner at the canvas origin, unscaled.
        canvas.drawBitmap(
            image.asAndroidBitmap(), 0f, 0f,
            paint.asFrameworkPaint()
        )
    }

    override fun l(
        image: ImageBitmap,
        srcOffset: IntOffset,
        srcSize: IntSize,
        dstSize: IntSize,
        paint: Paint
    ) {
        // Both rects are created together on the first call, so the non-null assertions below hold
        // on every later call.
        if (srcRect == null) {
            srcRect = Rect()
            dstRect = Rect()
        }
        canvas.drawBitmap(
            image.asAndroidBitmap(),
            srcRect!!.apply {
                // For srcOffset (10, 20) and srcSize 30x40 the source rect is left 10, top 20,
                // right 40, bottom 60.
                left = srcOffset.x
                top = srcOffset.y
                right = srcOffset.x + srcSize.width
                bottom = srcOffset.y + srcSize.height
            },
            dstRect!!.apply {
                // The destination is always anchored at the origin, and the source region is
                // scaled to fill dstSize.
                left = 0
                top = 0
                right = dstSize.width
                bottom = dstSize.height
            },
            paint.asFrameworkPaint()
        )
    }

    private var srcRect: Rect? = null
    private var dstRect: Rect? = null
}
