/*
 * Exposes suspend entry points that each build a future chain and suspend on it with the Guava
 * await extension. V and X read elapsedRealtime on entry and attach a follow-up step through
 * k2_2.c that receives that start time, so the measured span begins at the call and includes the
 * execution step.
 */
package com.google.android.gms.internal.mlkit_genai_prompt

import android.os.SystemClock
import com.google.mlkit.genai.common.StreamingCallback
import com.google.mlkit.genai.common.internal.GenAiUtils
import com.google.mlkit.genai.prompt.GenerateContentRequest
import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.guava.await

abstract class ja_2(executor: ExecutorService?, executionMode: Int, logger: ca_2?) : ea_2(executor, executionMode, logger) {

    open suspend fun U(): Any {
        return g(k2_2.d(t(), v9_2(1), a.a), da_2.q).await()
    }

    suspend fun W() {
        g(k2_2.d(T(), v9_2(0), a.a), da_2.q).await()
    }

    open suspend fun Y(): Any {
        val client = a
        // Reports 0 when AiCore is not supported on this device.
        val future =
            if (!GenAiUtils.isAiCoreCompatible(client.b)) {
                k2_2.b(0)
            } else {
                g(k2_2.d(t(), x9_2(this, 1), client.a), da_2.q)
            }
        return future.await()
    }

    open suspend fun V(request: GenerateContentRequest): Any {
        val start = SystemClock.elapsedRealtime()
        val execute = k2_2.d(T(), y9_2(0, this, request), a.a)
        val logged = k2_2.c(execute, z9_2(this, start, request), a.a)
        return g(logged, mb_2(this, 3)).await()
    }

    suspend fun X(o: Any?, callback: StreamingCallback?): Any? {
        val start = SystemClock.elapsedRealtime()
        // The same instance goes to both the callback proxy and the follow-up step, so a value
        // stored by one is visible to the other across threads.
        val timeToFirst = AtomicLong()
        // With no callback the proxy stays null and is passed on as null; the timer is still
        // created and handed to the follow-up step.
        val proxy = callback?.let { aa_2(timeToFirst, start, it) }
        val execute = k2_2.d(T(), w9_2(this, o, proxy, 0), a.a)
        val logged = k2_2.c(execute, ba_2(this, timeToFirst, start, o), a.a)
        return g(logged, mb_2(this, 4)).await()
    }
}
