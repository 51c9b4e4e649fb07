package app.image

import androidx.credentials.exceptions.GetCredentialException
import com.google.android.gms.tasks.OnFailureListener
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import p3.i
import p3.s_2

/**
 * Routes a task failure callback and both credential callbacks into one continuation.
 */
internal class CredentialResultListener(
    val continuation: nh.m_2<Any?>
) : OnFailureListener, i<s_2, GetCredentialException> {
    /**
     * Every path checks w() first, so resumption happens only while it is true.
     */
    override fun onFailure(e: Exception) {
        if (continuation.w()) {
            continuation.resumeWithException(e);
        }
    }
    override fun a(e: GetCredentialException) {
        if (continuation.w()) {
            continuation.resumeWithException(e);
        }
    }
    override fun b(result: s_2) {
        if (continuation.w()) {
            continuation.resume(result);
        }
    }
}
