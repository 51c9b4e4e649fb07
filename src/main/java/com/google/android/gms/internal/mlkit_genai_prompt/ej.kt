package com.google.android.gms.internal.mlkit_genai_prompt

import com.google.mlkit.genai.prompt.GenerateContentRequest
import com.google.mlkit.genai.prompt.PromptPrefix

/**
 * When a is 0 this cancels b and ignores the argument. Any other value sets the builder's prompt
 * prefix from b.
 */
class ej(
    @JvmField val b: Any,
    @JvmField val a: Int,
) : Function1<Any?, Any> {

    override fun invoke(argument: Any?): Any = when (a) {
        0 -> {
            val e = argument as Throwable?
            val future = b as ni
            Unit.also { future.cancel(false) }
        }
        else -> {
            val builder = argument as GenerateContentRequest.Builder
            val instance = fl.j
            val record = b as zj
            builder.setPromptPrefix(PromptPrefix(record.c))
            Unit
        }
    }
}
