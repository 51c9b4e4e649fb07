/*
 * Holds one shared scheduled executor with a single core thread, created at class load with a
 * NamedThreadFactory labelled AiCoreClientScheduler.
 */
package com.google.android.gms.internal.mlkit_genai_prompt;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public abstract class SchedulerHolder {
    public static final ScheduledExecutorService SCHEDULER = Executors.newScheduledThreadPool(1, new NamedThreadFactory("AiCoreClientScheduler"));
}
