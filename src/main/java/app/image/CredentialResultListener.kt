/*
 * Bridges callback-style results into a suspended coroutine: a Play services failure or a
 * Credential Manager error resumes the continuation with that exception, while a successful
 * credential response resumes it with the response itself. The continuation is typed Any?, so the
 * awaiting code must cast the result back.
 */
package app.image

import androidx.credentials.exceptions.GetCredentialException
import com.google.android.gms.tasks.OnFailureListener
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import androidx.credentials.CredentialManagerCallback
import androidx.credentials.GetCredentialResponse
import kotlinx.coroutines.CancellableContinuation

internal class CredentialResultListener(
    val continuation: CancellableContinuation<Any?>
) : OnFailureListener, CredentialManagerCallback<GetCredentialResponse, GetCredentialException> {
    /**
     * Every path checks isActive first, so resumption happens only while it is true.
     */
    override fun onFailure(e: Exception) {
        if (continuation.isActive) {
            continuation.resumeWithException(e);
        }
    }
    override fun onError(e: GetCredentialException) {
        if (continuation.isActive) {
            continuation.resumeWithException(e);
        }
    }
    /**
     * A callback arriving after cancellation finds isActive false and is dropped instead of
     * resuming a finished continuation.
     */
    override fun onResult(result: GetCredentialResponse) {
        if (continuation.isActive) {
            continuation.resume(result);
        }
    }
}
