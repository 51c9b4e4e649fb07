/*
 * Fills in ja_2's conversion hooks: results are cast to we_2 and converted by qk.b, and requests
 * are cast to GenerateContentRequest and passed to qk.a with the callback. c builds a fresh xe_2
 * with ua_2(19) and assembles an af_2 from its parts. A wrong argument type throws
 * ClassCastException.
 */
package com.google.android.gms.internal.mlkit_genai_prompt

import com.google.mlkit.genai.common.GenAiException
import com.google.mlkit.genai.common.StreamingCallback
import com.google.mlkit.genai.prompt.GenerateContentRequest
import java.util.concurrent.ExecutorService

/** Prompt client backed by AiCore. */
class kl(
    executor: ExecutorService?,
    executionMode: Int,
    logger: ca_2?
) : ja_2(executor, executionMode, logger) {

    override fun I(result: Any?): Any? {
        val aicoreResult = result as we_2
        return qk.b(aicoreResult)
    }

    override fun c(aiCoreClient: le, aiFeature: ld_2): de_2 {
        val cacheFactory = ua_2(19)
        val factory = xe_2(aiCoreClient, cacheFactory, aiFeature)
        return af_2(factory.a, factory.c, factory.b)
    }

    @Throws(GenAiException::class)
    override fun q(request: Any?, callback: StreamingCallback?): Any? {
        return qk.a(request as GenerateContentRequest, callback, null)
    }
}
