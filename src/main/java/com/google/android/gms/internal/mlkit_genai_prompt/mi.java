/*
 * Wraps a ScheduledExecutorService so that each scheduled job is first wrapped, in pi for one-shot
 * callables and in li for periodic runnables, and then scheduled on the delegate. The caller gets
 * a ki that pairs the wrapper with the delegate's future. close shuts the executor down and blocks
 * until it has terminated.
 */
package com.google.android.gms.internal.mlkit_genai_prompt;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class mi extends ji_2 implements ScheduledExecutorService {
    public final ScheduledExecutorService b;

    public mi(ScheduledExecutorService scheduledExecutorService) {
        super(scheduledExecutorService);
        this.b = scheduledExecutorService;
    }

    public final void close() {
        boolean terminated;
        if (this != ForkJoinPool.commonPool() && !isTerminated()) {
            shutdown();
            int interruptedFlag = 0;
            do {
                try {
                    // Waits in one-day steps until termination. After the first interrupt it calls
                    // shutdownNow once, keeps waiting, and finally restores the thread's interrupt
                    // flag. For example, an interrupt during the first wait triggers shutdownNow;
                    // when the next wait returns true, the loop ends and interrupt() is called
                    // again.
                    terminated = awaitTermination(1L, TimeUnit.DAYS);
                } catch (InterruptedException interrupted) {
                    if (interruptedFlag == 0) {
                        shutdownNow();
                    }
                    interruptedFlag = 1;
                    terminated = false;
                }
            } while (!terminated);
            if (interruptedFlag != 0) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public final ScheduledFuture schedule(Runnable runnable, long delay, TimeUnit timeUnit) {
        // Executors.callable turns the runnable into a callable that returns null, so both
        // schedule overloads share the pi path.
        pi task = new pi(Executors.callable(runnable, null));
        return new ki(task, this.b.schedule(task, delay, timeUnit));
    }

    @Override
    public final ScheduledFuture scheduleAtFixedRate(Runnable runnable, long initialDelay, long period, TimeUnit timeUnit) {
        li task = new li(runnable);
        return new ki(task, this.b.scheduleAtFixedRate(task, initialDelay, period, timeUnit));
    }

    @Override
    public final ScheduledFuture schedule(Callable callable, long delay, TimeUnit timeUnit) {
        pi task = new pi(callable);
        return new ki(task, this.b.schedule(task, delay, timeUnit));
    }

    @Override
    public final ScheduledFuture scheduleWithFixedDelay(Runnable runnable, long initialDelay, long delay, TimeUnit timeUnit) {
        li task = new li(runnable);
        return new ki(task, this.b.scheduleWithFixedDelay(task, initialDelay, delay, timeUnit));
    }
}
