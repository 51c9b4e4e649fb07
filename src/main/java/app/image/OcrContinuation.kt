package app.image

import android.graphics.Rect
import java.util.Collections
import kotlin.coroutines.resume

/**
 * Resumes [continuation] according to [stage]: 0 with the recognized text,
 * 1 with the lines that carry a bounding box, any other value with [Unit].
 */
internal class OcrContinuation(
    val continuation: nh.m_2<Any?>,
    val stage: Int,
) : ch.c_2<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (stage) {
            0 -> {
                val page = p1 as dd.e_2
                // Resumes only when w() is true; a null page text becomes an empty string.
                if (continuation.w()) continuation.resume(page.b ?: "")
            }
            1 -> {
                val blocks = Collections.unmodifiableList((p1 as dd.e_2).a)
                // Each block's line list is read while holding that block's own lock.
                val textLines = blocks.flatMap { block -> synchronized(block) { block.d } }
                val lines = textLines.mapNotNull { element ->
                    val line = element as dd.b_2
                    // Lines with no bounding box are dropped rather than given a zero box.
                    val r = line.c as Rect? ?: return@mapNotNull null
                    OcrLine(
                        text = line.a as String? ?: "",
                        x = r.left,
                        y = r.top,
                        width = r.width(),
                        height = r.height(),
                    )
                }
                if (continuation.w()) continuation.resume(lines)
            }
            else -> continuation.resume(Unit)
        }
        return Unit
    }
}
