/*
 * Wraps a Task as a Runnable whose run does nothing, delegates toString to the task, and exposes a
 * static hook to record an exclusive owner thread.
 */
package com.google.android.gms.internal.mlkit_genai_prompt;

import java.util.concurrent.locks.AbstractOwnableSynchronizer;

public final class OwnerSynchronizer extends AbstractOwnableSynchronizer implements Runnable {
    public final Task task;

    public OwnerSynchronizer(Task task) {
        this.task = task;
    }

    /**
     * Gives static access to the protected setExclusiveOwnerThread; passing null clears the owner.
     */
    public static void setOwnerThread(OwnerSynchronizer ownerSynchronizer, Thread thread) {
        ownerSynchronizer.setExclusiveOwnerThread(thread);
    }

    @Override
    public final void run() {
    }

    @Override
    public final String toString() {
        return this.task.toString();
    }
}
