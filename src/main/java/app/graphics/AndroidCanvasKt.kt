/*
 * Provides the placeholder framework canvas and unwraps an AndroidCanvas to its backing canvas.
 */
package app.graphics

import android.graphics.Canvas
import androidx.compose.ui.graphics.Canvas as ComposeCanvas

internal val EmptyCanvas: Canvas = Canvas()

/**
 * The cast throws ClassCastException for any Compose canvas that is not an AndroidCanvas.
 */
fun ComposeCanvas.toAndroidCanvas(): Canvas =
    (this as AndroidCanvas).canvas
