/*
 * Asks the on-device ML Kit GenAI prompt model for a status and for generated text, reaching every
 * ML Kit class and member through reflection by name, so the app builds and runs without those
 * classes. Each public call first obtains a fresh client through nanoClient, then calls methods on
 * it through invokeMaybeSuspend, which also handles Kotlin suspend methods by passing a
 * Continuation. generate checks availability before it calls generateContent and reads the text of
 * the first candidate through extractText. Both public methods run on the IO dispatcher and turn
 * any thrown error into UNAVAILABLE or null, so callers never see an exception.
 */
package com.talrara.gestionfinancesperso.data.nano

import android.util.Log
import com.talrara.gestionfinancesperso.domain.model.NanoAvailability
import java.lang.reflect.Modifier
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Client for the on-device Gemini Nano (ML Kit GenAI Prompt API).
 *
 * The ML Kit GenAI Prompt classes are resolved by class name and members
 * dynamically invoked: if anything is missing we simply report
 * [NanoAvailability.UNAVAILABLE].
 */
@Singleton
class GeminiNanoClient @Inject constructor() {

    suspend fun availability(): NanoAvailability = withContext(Dispatchers.IO) {
        try {
            val client = nanoClient() ?: return@withContext NanoAvailability.UNAVAILABLE
            val status = invokeMaybeSuspend(client, "checkStatus")
            // status is Any?, so this == uses equals: a boxed Integer holding the same value as
            // the FeatureStatus field matches, and any other value or type counts as unavailable.
            if (status == constInt("com.google.mlkit.genai.prompt.FeatureStatus", "AVAILABLE")) {
                NanoAvailability.AVAILABLE
            } else {
                NanoAvailability.UNAVAILABLE
            }
        } catch (t: Throwable) {
            Log.d(TAG, "Nano unavailable: ${t.message}")
            NanoAvailability.UNAVAILABLE
        }
    }

    /** Returns raw text from the model for a prompt, or null on failure/unavailable. */
    suspend fun generate(prompt: String): String? {
        // availability() does its own dispatcher switch and client lookup, and the block below
        // fetches a second client.
        if (availability() != NanoAvailability.AVAILABLE) return null
        return withContext(Dispatchers.IO) {
            try {
                val client = nanoClient() ?: return@withContext null
                // The prompt is the only argument, so this matches either generateContent(String)
                // or its suspend form generateContent(String, Continuation).
                val response = invokeMaybeSuspend(client, "generateContent", prompt)
                extractText(response)
            } catch (t: Throwable) {
                Log.d(TAG, "Nano generate skipped: ${t.message}")
                null
            }
        }
    }

    // ---- reflection helpers ----

    private fun nanoClient(): Any? {
        // A missing class throws ClassNotFoundException here, which the public callers catch.
        val generationClass = Class.forName("com.google.mlkit.genai.prompt.Generation")
        val instanceField = generationClass.fields.firstOrNull { it.name == "INSTANCE" && Modifier.isStatic(it.modifiers) }
        val instance = instanceField?.get(null)
        // getClient is invoked without a receiver when it is static, otherwise on the INSTANCE
        // object; first throws NoSuchElementException if no zero-argument getClient exists.
        val getClient = generationClass.methods.first { it.name == "getClient" && it.parameterCount == 0 }
        return if (Modifier.isStatic(getClient.modifiers)) getClient.invoke(null) else getClient.invoke(instance)
    }

    /**
     * Invoke [name] on [target]; if only a suspending overload exists, a continuation
     * is appended to the arguments.
     */
    private suspend fun invokeMaybeSuspend(target: Any, name: String, vararg args: Any): Any? {
        val candidates = target.javaClass.methods.filter { it.name == name }
        // An exact argument count wins: a plain checkStatus() takes 0 parameters, while a suspend
        // checkStatus compiles to checkStatus(Continuation) with 1, which only the search below
        // accepts.
        val direct = candidates.firstOrNull { it.parameterCount == args.size }
        if (direct != null) {
            direct.isAccessible = true
            return direct.invoke(target, *args)
        }
        val method = candidates.firstOrNull {
            it.parameterCount == args.size + 1 &&
                Continuation::class.java.isAssignableFrom(it.parameterTypes.last())
        } ?: throw IllegalStateException("No method $name on ${target.javaClass.name}")
        method.isAccessible = true
        return suspendCoroutine<Any?> { cont ->
            val result = method.invoke(target, *args, cont)
            // COROUTINE_SUSPENDED means the callee keeps cont and resumes it later; any other
            // non-null return is the finished result and resumes at once.
            if (result != COROUTINE_SUSPENDED && result != null) {
                cont.resume(result)
            }
        }
    }

    /**
     * Returns "" rather than null when no text is found, so generate yields "" in that case.
     */
    private fun extractText(response: Any?): String {
        if (response == null) return ""
        if (response is String) return response
        // response.getCandidates().get(0).getText()
        val candidates = runCatching {
            response.javaClass.methods.first { it.name == "getCandidates" && it.parameterCount == 0 }.invoke(response)
        }.getOrNull()
        // getCandidates may return a List or an Array; any other type, an empty one, or a failed
        // call gives "".
        val first = when (candidates) {
            is List<*> -> candidates.firstOrNull()
            is Array<*> -> candidates.firstOrNull()
            else -> null
        } ?: return ""
        // A missing getText, or a non-String result, gives "".
        return runCatching {
            first.javaClass.methods.first { it.name == "getText" && it.parameterCount == 0 }
                .invoke(first) as? String
        }.getOrNull() ?: ""
    }

    private fun constInt(className: String, field: String): Int {
        val c = Class.forName(className)
        // getField finds only public fields, and getInt(null) reads a static one.
        return c.getField(field).getInt(null)
    }

    private companion object {
        const val TAG = "GeminiNano"
    }
}
