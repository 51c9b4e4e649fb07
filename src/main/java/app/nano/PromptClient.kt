/*
 * Sends a prompt to the ML Kit GenAI Generation client and returns the text of the first response
 * candidate, or null. generateText first checks availability, then moves to the IO dispatcher for
 * the rest of the call. obtainClient reaches the Generation client through reflection, and
 * callMethod invokes generateContent either directly or as a suspend function by appending a
 * Continuation. extractText then reads the text from the response. Blank or missing text becomes
 * null.
 */
package app.nano

import com.talrara.gestionfinancesperso.domain.model.NanoAvailability as ModelAvailability
import com.google.mlkit.genai.prompt.Generation
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.lang.reflect.Modifier
import javax.inject.Inject

class PromptClient @Inject constructor() {

    /**
     * Returns AVAILABLE, so the gate in generateText passes.
     */
    suspend fun checkAvailability(): ModelAvailability {
        return withContext(Dispatchers.IO) {
            ModelAvailability.AVAILABLE
        }
    }

    suspend fun generateText(
        instruction: String,
    ): String? {
        if (checkAvailability() != ModelAvailability.AVAILABLE) return null
        return withContext(Dispatchers.IO) {
            val client = obtainClient() ?: return@withContext null
            val response = callMethod(client, "generateContent", instruction)
            response.extractText().takeIf { it.isNotBlank() }
        }
    }

    /**
     * A Kotlin object exposes its singleton through a static INSTANCE field. If getClient is
     * static it is called with a null receiver, otherwise on that instance. first throws when no
     * zero-argument getClient exists.
     */
    private fun obtainClient(): Any? {
        val instanceField = Generation::class.java.fields.firstOrNull {
            it.name == "INSTANCE" && Modifier.isStatic(it.modifiers)
        }
        val instance = instanceField?.get(null)
        val getClientMethod = Generation::class.java.methods
            .first { it.name == "getClient" && it.parameterCount == 0 }
        return if (java.lang.reflect.Modifier.isStatic(getClientMethod.modifiers)) {
            getClientMethod.invoke(null)
        } else {
            getClientMethod.invoke(instance)
        }
    }

    private suspend fun callMethod(
        target: Any,
        name: String,
        vararg args: Any?,
    ): Any? {
        val candidates = target.javaClass.methods.filter { it.name == name }
        // An overload whose parameter count equals the argument count wins and is called as a
        // plain method.
        candidates.firstOrNull { it.parameterCount == args.size }?.let { method ->
            method.isAccessible = true
            return method.invoke(target, *args)
        }
        // Otherwise look for a suspend overload that takes a trailing Continuation.
        val suspendVariant = candidates.firstOrNull { method ->
            method.parameterCount == args.size + 1 &&
                Continuation::class.java.isAssignableFrom(method.parameterTypes.last())
        } ?: error("No method $name on ${target.javaClass.name}")
        suspendVariant.isAccessible = true
        return suspendCoroutine { continuation ->
            val invokeArgs = args.toMutableList().apply { add(continuation) }.toTypedArray()
            val result = suspendVariant.invoke(target, *invokeArgs)
            // A COROUTINE_SUSPENDED result means the invoked method resumes the continuation
            // itself later. Any other non-null result is resumed here at once.
            if (result !== COROUTINE_SUSPENDED && result != null) {
                continuation.resume(result)
            }
        }
    }

    /**
     * A String response is returned as is. Otherwise getCandidates() is read as a List or an
     * Array, and getText() is read from its first element. A reflection failure or an empty list
     * gives "", which generateText turns into null.
     */
    private fun Any?.extractText(): String {
        if (this == null) return ""
        if (this is String) return this
        val candidates = runCatching {
            this.javaClass.methods.firstOrNull { it.name == "getCandidates" && it.parameterCount == 0 }
                ?.invoke(this)
        }.getOrNull()
        val candidateList = when (candidates) {
            is List<*> -> candidates
            is Array<*> -> candidates.toList()
            else -> emptyList()
        }
        val firstCandidate = candidateList.firstOrNull() ?: return ""
        val text = runCatching {
            firstCandidate.javaClass.methods.firstOrNull { it.name == "getText" && it.parameterCount == 0 }
                ?.invoke(firstCandidate) as? String
        }.getOrNull().orEmpty()
        return text
    }
}
