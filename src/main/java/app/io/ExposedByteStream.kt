package app.io

import java.io.ByteArrayOutputStream

/** A [ByteArrayOutputStream] that exposes its internal buffer without copying it. */
class ExposedByteStream(size: Int) : ByteArrayOutputStream(size) {
    /**
     * Only the first size() bytes are valid; later writes may reallocate.
     */
    fun getBuf(): ByteArray {
        return super.buf
    }
}
