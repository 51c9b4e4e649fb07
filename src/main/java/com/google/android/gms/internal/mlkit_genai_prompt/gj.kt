/*
 * Handles cached-context requests for one feature. Each CreateCachedContextRequest is mapped in y
 * to its prefix parameters, and q looks them up and checks them before building a qd_2 from the
 * file descriptor, the prefix and an h8_2 tied to this request. Y reports status 0 instead of
 * throwing when Z fails with GenAiException.
 */
package com.google.android.gms.internal.mlkit_genai_prompt

import com.google.mlkit.genai.common.GenAiException
import com.google.mlkit.genai.common.StreamingCallback
import com.google.mlkit.genai.prompt.CreateCachedContextRequest
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import nh.Coroutines
import nh.ExecutorDispatcher

class gj(feature: Int, requestExecutor: ExecutorService, featureStatusHelper: cj) : ja_2(requestExecutor, feature, featureStatusHelper) {
    init {
        Coroutines.createScope(ExecutorDispatcher(com.google.android.gms.internal.mlkit_genai_prompt.a.a))
    }

    @JvmField
    val x = ConcurrentHashMap<Any, Any>()
    @JvmField
    val y = ConcurrentHashMap<Any, ol>()

    override suspend fun Y(): Int = try {
        Z()
    } catch (e: GenAiException) {
        0
    }

    override fun c(aiCoreClient: le, aiFeature: ld_2): de_2 {

        val promptModelHelper = ua_2(14)

        return ud_2(aiCoreClient, aiFeature, promptModelHelper);
    }

    override fun I(aicoreResult: rd_2) = true

    @Throws(GenAiException::class)
    override fun q(
        request: Any,
        callback: StreamingCallback
    ): qd_2 {
        // Any other request type fails here with ClassCastException rather than GenAiException.
        val typedRequest = request as CreateCachedContextRequest
        // A missing entry in y and a null descriptor both give code -103, while an empty prefix
        // gives code 0.
        val prefixParameter = y[typedRequest]
            ?: throw GenAiException("Prefix parameters not found for request", null, -103)
        val promptPrefix = prefixParameter.a
        if (promptPrefix.isEmpty()) {
            throw GenAiException("Prompt prefix is empty", null, 0)
        }

        // The limit counts characters: 32000 passes and 32001 is rejected with code 12.
        if (promptPrefix.length > 32000){
            throw GenAiException("Prompt prefix length exceeds the limit. Please check the countTokens API.", null, 12)
        }

        val fileDescriptorToWrite =
            prefixParameter.b
                ?: throw GenAiException("File descriptor to write is null", null, -103)

        return qd_2(fileDescriptorToWrite, promptPrefix, h8_2(
            4, this, typedRequest
        ))
    }

}
