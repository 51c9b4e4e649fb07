/*
 * One recognized text line with its box's left, top, width and height.
 */
package app.image

data class OcrLine(
    val text: String,
    val x: Int,
    val y: Int,
    val width: Int,
    val height: Int,
)
