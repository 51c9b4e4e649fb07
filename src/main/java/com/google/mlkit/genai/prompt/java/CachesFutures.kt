/*
 * Exposes create, list, get and delete on cached contexts as Guava ListenableFutures for Java
 * callers, with instances obtained only through the static factory from a GenerativeModel.
 */
package com.google.mlkit.genai.prompt.java

import com.google.common.util.concurrent.ListenableFuture
import com.google.mlkit.genai.prompt.CreateCachedContextRequest
import com.google.mlkit.genai.prompt.GenerativeModel

/**
 * Java code facing class to perform asynchronous operations related to cached contexts.
 */
abstract class CachesFutures {
  abstract fun create(request: CreateCachedContextRequest): ListenableFuture<*>

  abstract fun list(): ListenableFuture<*>

  abstract fun get(name: String): ListenableFuture<*>

  abstract fun delete(name: String): ListenableFuture<*>

  companion object {
    // JvmStatic lets Java code call CachesFutures.from(model) directly instead of going through
    // Companion.
    @JvmStatic
    fun from(generativeModel: GenerativeModel): CachesFutures {
      return zzm(generativeModel)
    }
  }
}
