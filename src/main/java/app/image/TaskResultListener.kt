package app.image

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

internal class TaskResultListener(
    val continuation: CancellableContinuation<Any?>
) : OnFailureListener, OnCompleteListener<Any?> {
    /**
     * Unlike onFailure, this path resumes without checking isActive first.
     */
    override fun onComplete(task: Task<Any?>) {
        val ex = task.exception;
        if (ex == null) {
            // A cancelled task with no exception cancels the continuation instead of resuming with a result.
            val cancelled = task.isCanceled;
            if (cancelled) {
                continuation.cancel(null);
            } else {
                // Reached only with no exception and no cancellation, so task.result is safe to
                // read.
                continuation.resume(task.result);
            }
        } else {
            continuation.resumeWithException(ex);
        }
    }
    override fun onFailure(e: Exception) {
        if (continuation.isActive) {
            continuation.resumeWithException(e)
        }
    }
}
