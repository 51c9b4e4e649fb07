package app.image

import android.graphics.Rect
import com.google.mlkit.vision.text.Text
import kotlinx.coroutines.CancellableContinuation
import java.util.Collections
import kotlin.coroutines.resume

/**
 * Resumes [continuation] according to [stage]: 0 with the recognized text,
 * 1 with the lines that carry a bounding box, any other value with [Unit].
 */
internal class OcrContinuation(
    val continuation: CancellableContinuation<Any?>,
    val stage: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (stage) {
            0 -> {
                val page = p1 as Text
                // Resumes only while active; a null page text becomes an empty string.
                if (continuation.isActive) continuation.resume(page.text ?: "")
            }
            1 -> {
                val blocks = Collections.unmodifiableList((p1 as Text).textBlocks)
                // Each block's line list is read while holding that block's own lock.
                val textLines = blocks.flatMap { block -> synchronized(block) { block.lines } }
                val lines = textLines.mapNotNull { element ->
                    val line = element as Text.Line
                    // Lines with no bounding box are dropped rather than given a zero box.
                    val r = line.boundingBox as Rect? ?: return@mapNotNull null
                    OcrLine(
                        text = line.text as String? ?: "",
                        x = r.left,
                        y = r.top,
                        width = r.width(),
                        height = r.height(),
                    )
                }
                if (continuation.isActive) continuation.resume(lines)
            }
            else -> continuation.resume(Unit)
        }
        return Unit
    }
}
