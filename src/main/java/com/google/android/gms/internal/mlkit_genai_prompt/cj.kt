package com.google.android.gms.internal.mlkit_genai_prompt

import com.google.mlkit.genai.prompt.CreateCachedContextRequest
import java.time.Duration
import messaging._Message
import metrics.ImageParams

/**
 * Logs cached-context creation: c and d log inference events, zzd logs creation and zza logs
 * closing. The token-count hooks a and b always throw.
 */
class cj : ca_2<CreateCachedContextRequest, Boolean> {
    @JvmField
    val a: p7_2

    @JvmField
    val b: pa_2

    /**
     * Built once and attached to every event this logger sends.
     */
    init {
        val config = mb_2(2)
        config.b = o7_2.GENERATION_MODE_REGENERATIVE
        a = p7_2(config)
        b = ta_2.a()
    }

    override fun a(params: ImageParams, request: CreateCachedContextRequest, count: Int, duration: Duration) {
        throw UnsupportedOperationException("Count tokens not supported for this logger")
    }

    override fun b(value: Int, code: Int) {
        throw UnsupportedOperationException("Count tokens not supported for this logger")
    }

    override fun c(params: ImageParams, request: CreateCachedContextRequest, cached: Boolean) {
        val parts = ArrayList<h7_2>()
        val part = yi(1)
        part.b = g7_2.MODALITY_TYPE_TEXT
        // This is the character count of the prefix text, not a token count. A missing prefix or
        // text logs 0.
        val length = request.promptPrefix?.textString?.length ?: 0
        part.c = length.toLong()
        val length1 = request.promptPrefix?.textString?.length ?: 0
        val range = h8_2()
        range.b = length1
        range.c = length1
        part.d = i8_2(range)
        parts.add(h7_2(part))
        val message = _Message()
        val part2 = yi(3)
        part2.b = a
        val contribution = _Message()
        contribution.parts = cg_2.q(parts)
        part2.c = n7_2(contribution)
        val length2 = request.promptPrefix?.textString?.length ?: 0
        // This writes into the caller's params, overwriting tokenCount and mediaCount.
        params.tokenCount = length2
        params.mediaCount = 0
        part2.d = u7_2(params)
        message.inference = m7_2(part2)
        val record = h8_2(message)
        val operation = a4_2.SAPI_PROMPT_CACHE_CREATION_INFERENCE
        b.a(record, operation)
    }

    /**
     * Logs only value and code, with no request details.
     */
    override fun d(value: Int, code: Int) {
        val message = _Message()
        val part = yi(3)
        part.b = a
        val repeatLimit = ImageParams()
        repeatLimit.group = value
        repeatLimit.tag = x1_2.a(code)
        part.d = u7_2(repeatLimit)
        message.inference = m7_2(part)
        val record = h8_2(message)
        b.a(record, a4_2.SAPI_PROMPT_CACHE_CREATION_INFERENCE)
    }

    override fun zza() {
        val message = _Message()
        val dream = i7_2()
        dream.a = a
        message.close = j7_2(dream)
        val record = h8_2(message)
        b.a(record, a4_2.SAPI_PROMPT_CACHE_CREATION_CLOSE)
    }

    override fun zzd() {
        val message = _Message()
        val dream = i7_2()
        dream.a = a
        message.create = l7_2(dream)
        val record = h8_2(message)
        b.a(record, a4_2.SAPI_PROMPT_CACHE_CREATION_CREATE)
    }
}
