/*
 * Runs ML Kit on-device Latin text recognition on an image given by Uri and returns the recognized
 * text. recognize decodes the image into a bitmap, then suspends until the single recognizer
 * client reports success or failure.
 */
package com.talrara.gestionfinancesperso.data.ocr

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
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

@Singleton
class OnDeviceTextRecognizer @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    private val client: TextRecognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)

    suspend fun recognize(uri: Uri): String {
        // An image that cannot be opened or decoded fails with IllegalArgumentException before
        // recognition starts.
        val input = context.contentResolver.openInputStream(uri)
            ?: throw IllegalArgumentException("Cannot open image")
        val bitmap = input.use { BitmapFactory.decodeStream(it) }
            ?: throw IllegalArgumentException("Cannot decode image")
        // A rotation of 0 means the bitmap is processed exactly as decoded.
        val image = InputImage.fromBitmap(bitmap, 0)

        // Bridges ML Kit's Task callbacks to the coroutine. The isActive checks skip resuming a
        // cancelled continuation, and a null text becomes an empty string.
        return suspendCancellableCoroutine { cont ->
            client.process(image)
                .addOnSuccessListener { visionText ->
                    if (cont.isActive) cont.resume(visionText.text ?: "")
                }
                .addOnFailureListener { e ->
                    if (cont.isActive) cont.resumeWithException(e)
                }
        }
    }
}
