/*
 * Caches a matrix built by the callback fn and its inverse as float arrays, recomputing each only
 * after invalidate() marks both dirty. computeMatrix runs fn on a reused scratch Matrix and
 * converts it to floats only when it differs from the last one. getValues inverts those floats
 * into a second buffer and caches the success flag as well.
 */
package app.dispatch

import android.graphics.Matrix
import app.graphics.MatrixConversions
import app.graphics.MatrixValues

class TransformCache(val fn: Function2<Any?, Matrix, Unit>) {
    var matrixFloats: FloatArray? = null
    var resultFloats: FloatArray? = null
    var scratchMatrix: Matrix? = null
    var prevMatrix: Matrix? = null
    var dirty = true
    var resultDirty = true
    var resultValid = true

    fun invalidate() {
        dirty = true
        resultDirty = true
    }

    /** Returns the inverse of the cached matrix values, or null when the matrix cannot be inverted. */
    fun getValues(target: Any?): FloatArray? {
        val result = resultFloats ?: MatrixValues.create().also { resultFloats = it }
        if (resultDirty) {
            resultValid = MatrixMath.invertTo(computeMatrix(target), result)
            resultDirty = false
        }
        return if (resultValid) result else null
    }

    fun computeMatrix(target: Any?): FloatArray {
        val floats = matrixFloats ?: MatrixValues.create().also { matrixFloats = it }
        if (!dirty) return floats
        val matrix = scratchMatrix ?: Matrix().also { scratchMatrix = it }
        fn(target, matrix)
        val previous = prevMatrix
        // Convert only when the matrix changed; the two matrices then swap roles.
        if (previous == null || !matrix.equals(previous)) {
            MatrixConversions.copyInto(matrix, floats)
            // Swapping keeps the newest matrix for the next comparison and recycles the older one
            // as scratch.
            scratchMatrix = previous
            prevMatrix = matrix
        }
        dirty = false
        return floats
    }
}
