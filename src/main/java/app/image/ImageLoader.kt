package app.image

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.TextRecognizer
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Reads an image from a content Uri, decodes it to a Bitmap and passes it to the on-device text
 * recognizer. The outcome is delivered through a continuation slot instead of a return value.
 */
@Singleton
class ImageLoader @Inject constructor(@ApplicationContext val context: Context) {

    /** ML Kit's Latin text recognizer, made on the first read. */
    val repository: TextRecognizer by lazy { TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS) }

    /**
     * The recognized text. Open and decode failures resume the slot with an
     * IllegalArgumentException rather than throwing. Otherwise exactly one Task listener completes
     * the slot.
     */
    suspend fun readBitmap(uri: Uri): String = read(uri, 0) as String

    /**
     * Same flow as readBitmap, but OcrContinuation gets tag 1 (the lines that carry a box), and
     * failures go to TaskResultListener.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun readBitmapAsync(uri: Uri): List<OcrLine> = read(uri, 1) as List<OcrLine>

    private suspend fun read(uri: Uri, stage: Int): Any? = suspendCancellableCoroutine { slot ->
        // openInputStream can return null for some providers, so null is checked before decoding.
        val input = context.contentResolver.openInputStream(uri)
        if (input == null) {
            slot.resumeWithException(IllegalArgumentException("Cannot open image"))
            return@suspendCancellableCoroutine
        }
        val bitmap = input.use { BitmapFactory.decodeStream(it) }
        // decodeStream returns null when the data cannot be decoded, so null is reported as a
        // failure instead of being passed on.
        if (bitmap == null) {
            slot.resumeWithException(IllegalArgumentException("Cannot decode image"))
            return@suspendCancellableCoroutine
        }
        // A Task calls either its success or its failure listeners, never both, so the slot is
        // resumed once.
        repository.process(InputImage.fromBitmap(bitmap, 0))
            .addOnSuccessListener { OcrContinuation(slot, stage).invoke(it) }
            .addOnFailureListener(if (stage == 0) CredentialResultListener(slot) else TaskResultListener(slot))
    }
}
