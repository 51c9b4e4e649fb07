/*
 * Turns cancelling a Job into a Runnable: run passes null to the Job's cancel method each time it
 * executes.
 */
package com.google.mlkit.genai.prompt.java;

import concurrent.Job;

public final class JobCancellingRunnable implements Runnable {
    public final Job future;

    public JobCancellingRunnable(Job job) {
        this.future = job;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.future.cancel(null);
    }
}
