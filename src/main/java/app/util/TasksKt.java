/*
 * Suspends a coroutine until a Play services Task finishes and yields its result. An already
 * completed task is resolved at once: its exception is thrown, a cancelled task raises
 * CancellationException, and otherwise its result is returned. An unfinished task gets a
 * completion listener on a direct executor, and that listener resumes a cancellable continuation
 * slot.
 */
package app.util;

import com.google.android.gms.tasks.Task;

import java.util.concurrent.CancellationException;

public abstract class TasksKt {
    public static final Object await(Task task, coroutines.Continuation continuation) {
        try {
            if (task.isComplete()) {
                Exception exception = task.getException();
                if (exception != null) {
                    throw exception;
                }
                if (!task.isCanceled()) {
                    return task.getResult();
                }
                throw new CancellationException("Task " + task + " was cancelled normally.");
            }
            // The slot wraps the intercepted continuation, so resumption goes through the caller's
            // dispatcher.
            cancellation.ContinuationSlot slot = new cancellation.ContinuationSlot(1, CoroutineUtilsKt.intercepted(continuation));
            slot.initCancellability();
            task.addOnCompleteListener(executors.DirectExecutor.INSTANCE, new app.image.TaskResultListener(slot));
            // The result is returned as is; when it is the suspension marker, the caller waits for
            // the listener to resume the slot.
            Object result = slot.getResult();
            intrinsics.CoroutineSingletons suspended = intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
            return result;
        } catch (Throwable thrown) {
            // Any throwable, including a checked task exception, propagates unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked task failures without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
