/*
 * Builds nested event messages for session create and close, token counting and inference, and
 * hands each one with an event code to the sink c. Every event carries the same b, built once per
 * instance with GENERATION_MODE_REGENERATIVE. Event codes come from f, which maps the ordinal of a
 * and the event kind to a code. Input sizes come from e and are character counts of prefix plus
 * text.
 */
package com.google.android.gms.internal.mlkit_genai_prompt

import com.google.mlkit.genai.prompt.GenerateContentRequest
import com.google.mlkit.genai.prompt.GenerateContentResponse
import com.google.mlkit.genai.prompt.GenerationConfig
import java.time.Duration
import kotlin.NoWhenBranchMatchedException

/** Logs prompt API events. */
internal class jk(
    promptGenerationConfig: GenerationConfig,
    @JvmField val a: pl,
) : ca_2 {
    /**
     * Built once at construction and reused by every event method, so all events from this
     * instance share it.
     */
    @JvmField
    val b: p7_2 =
        p7_2(mb_2(2).apply { b = o7_2.GENERATION_MODE_REGENERATIVE })

    /**
     * Obtained once; every method sends its finished event here together with the code from f.
     */
    @JvmField
    val c: pa_2 = ta_2.a()

    /**
     * Count-tokens event holding a single field number and value pair; the value is converted by
     * x1_2.a before it is stored.
     */
    override fun b(fieldNumber: Int, value: Int) {
        val webEvent =
            h8_2(
                bb.t_2()
                    .apply {
                        f =
                            k7_2(
                                yi(2).apply {
                                    b = this@jk.b
                                    c =
                                        u7_2(ea.g_2().apply {
                                            a = fieldNumber
                                            b = x1_2.a(value)
                                        })
                                }
                            )
                    }
            )

        val eventCode = f(a, ik.COUNT_TOKENS)
        c.a(webEvent, eventCode)
    }

    /**
     * Same shape as b, but fills the inference slot and is sent under an INFERENCE code.
     */
    override fun d(fieldNumber: Int, value: Int) {
        val webEvent =
            h8_2(
                bb.t_2()
                    .apply {
                        c =
                            m7_2(
                                yi(3).apply {
                                    b = this@jk.b
                                    d =
                                        u7_2(ea.g_2().apply {
                                            a = fieldNumber
                                            b = x1_2.a(value)
                                        })
                                }
                            )
                    }
            )

        val eventCode = f(a, ik.INFERENCE)
        c.a(webEvent, eventCode)
    }

    /**
     * Completes a count-tokens event from metrics the caller has already filled. firstValue is
     * cast, so any other type throws ClassCastException.
     */
    override fun a(
        metrics: ea.g_2,
        firstValue: Any?,
        fieldNumber: Int,
        param: Duration?
    ) {
        val request = firstValue as GenerateContentRequest

        // The mask clears the sign bit, so -1 ms is stored as Long.MAX_VALUE; a null duration
        // leaves metrics.f unchanged.
        param?.let { duration: Duration -> metrics.f = duration.toMillis() and Long.MAX_VALUE }
        val event =
            h8_2(
                bb.t_2().apply {
                    f =
                        k7_2(
                            yi(2).apply {
                                b = this@jk.b
                                d = fieldNumber
                                // metrics is changed in place, so the caller's object also holds
                                // the input size afterward.
                                metrics.d = this@jk.e(request)
                                c = u7_2(metrics)
                            }
                        )
                }
            )

        val eventCode = f(a, ik.COUNT_TOKENS)
        c.a(event, eventCode)
    }

    /**
     * Builds an inference event from the request's sampling settings, a per-modality input list
     * and the metrics. Both arguments are cast, so other types throw ClassCastException.
     */
    override fun c(metrics: ea.g_2, firstValue: Any?, secondValue: Any?) {
        val request = firstValue as GenerateContentRequest
        val response = secondValue as GenerateContentResponse
        // These are character counts, not model tokens; a missing prefix counts as 0.
        val promptPrefixTokenCount = request.promptPrefix?.textString?.length ?: 0
        val actualPromptTokenCount = request.text.textString.length
        val list =
            buildList {
                // The image entry comes first when present, and its size is the pixel count: 640
                // by 480 gives 307200.
                if (request.image != null) {
                    val height = request.image!!.height
                    val width = request.image!!.width
                    add(
                        h7_2(
                            yi(1).apply {
                                b = g7_2.MODALITY_TYPE_IMAGE
                                c = (height * width).toLong()
                            }
                        )
                    )
                }

                // The text entry is always added. With prefix "ab" and text "hello" it records
                // size 7, and the nested detail holds total 7 and prefix 2.
                add(
                    h7_2(
                        yi(1).apply {
                            b = g7_2.MODALITY_TYPE_TEXT
                            c = this@jk.e(request).toLong()
                            d =
                                i8_2(
                                    when (this@jk.a.ordinal) {
                                        0, 1 ->
                                            h8_2().apply {
                                                b = actualPromptTokenCount + promptPrefixTokenCount
                                                c = promptPrefixTokenCount
                                            }
                                        else -> throw NoWhenBranchMatchedException()
                                    }
                                )
                        }
                    )
                )
            }

        val event =
            h8_2(
                bb.t_2().apply {
                    c =
                        m7_2(
                            yi(3).apply {
                                b = this@jk.b
                                c =
                                    n7_2(bb.t_2().apply {
                                        a = request.temperature
                                        b = request.seed
                                        c = request.topK
                                        d = request.candidateCount
                                        e = request.maxOutputTokens
                                        f = cg_2.q(list)
                                    })
                                // As in a, metrics is changed in place before it is wrapped.
                                metrics.d = this@jk.e(request)
                                // Longest candidate text; candidates without text count as 0.
                                metrics.e = response.candidates.maxOfOrNull { it.text?.length ?: 0 } ?: 0
                                d = u7_2(metrics)
                            }
                        )
                }
            )

        val eventCode = f(a, ik.INFERENCE)
        c.a(event, eventCode)
    }

    /**
     * Close event carries only b and uses a CLOSE code.
     */
    override fun zza() {
        val metadata = h8_2(bb.t_2().apply { e = j7_2(i7_2().apply { a = this@jk.b }) })

        val eventCode = f(a, ik.CLOSE)
        c.a(metadata, eventCode)
    }

    /**
     * Create event carries only b and uses a CREATE code.
     */
    override fun zzd() {
        val metadata = h8_2(bb.t_2().apply { d = l7_2(i7_2().apply { a = this@jk.b }) })

        val eventCode = f(a, ik.CREATE)
        c.a(metadata, eventCode)
    }

    /**
     * Input size shared by a and c: for no prefix and text "hello" it returns 5.
     */
    fun e(request: GenerateContentRequest): Int {
        val promptPrefixContent: String = request.promptPrefix?.textString.orEmpty()
        val requestText: String = request.text.textString

        return when (a.ordinal) {
            0, 1 -> promptPrefixContent.length + requestText.length
            else -> throw NoWhenBranchMatchedException()
        }
    }

    companion object {
        /**
         * Ordinal 0 selects the plain prompt codes and ordinal 1 the with-cache codes.
         * COUNT_TOKENS maps to the same code under both.
         */
        @JvmStatic
        fun f(inferenceMode: pl, eventType: ik): a4_2 =
            when (inferenceMode.ordinal) {
                0 ->
                    when (eventType) {
                        ik.CREATE -> a4_2.SAPI_PROMPT_CREATE
                        ik.INFERENCE -> a4_2.SAPI_PROMPT_INFERENCE
                        ik.COUNT_TOKENS -> a4_2.SAPI_PROMPT_COUNT_TOKENS
                        ik.CLOSE -> a4_2.SAPI_PROMPT_CLOSE
                    }
                1 ->
                    when (eventType) {
                        ik.CREATE -> a4_2.SAPI_PROMPT_INFERENCE_WITH_CACHE_CREATE
                        ik.INFERENCE -> a4_2.SAPI_PROMPT_INFERENCE_WITH_CACHE_INFERENCE
                        ik.COUNT_TOKENS -> a4_2.SAPI_PROMPT_COUNT_TOKENS
                        ik.CLOSE -> a4_2.SAPI_PROMPT_INFERENCE_WITH_CACHE_CLOSE
                    }
                else -> throw NoWhenBranchMatchedException()
            }
    }
}
