package app.image

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class TaskResultListener(
    val continuation: nh.m_2<Any?>
) : OnFailureListener, OnCompleteListener<Any?> {
    /**
     * Unlike onFailure, this path resumes without checking w() first.
     */
    override fun onComplete(task: Task<Any?>) {
        val ex = task.exception;
        if (ex == null) {
            // A cancelled task with no exception calls i(null) instead of resuming with a result.
            val cancelled = task.isCanceled;
            if (cancelled) {
                continuation.i(null);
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
        if (continuation.w()) {
            continuation.resumeWithException(e)
        }
    }
}
