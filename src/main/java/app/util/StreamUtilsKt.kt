/*
 * Reads a whole InputStream into a byte array through a fixed-size buffer.
 */
package app.util

import java.io.ByteArrayOutputStream
import java.io.InputStream
import kotlin.math.max

fun InputStream.copyTo(out: ByteArrayOutputStream) {
    val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
    while (true) {
        val bytesRead = read(buffer)
        if (bytesRead < 0) return
        out.write(buffer, 0, bytesRead)
    }
}

fun InputStream.readBytes(): ByteArray {
    // Starts the buffer at available() when that is larger than the default size.
    val out = ByteArrayOutputStream(max(DEFAULT_BUFFER_SIZE, available()))
    copyTo(out)
    return out.toByteArray()
}
