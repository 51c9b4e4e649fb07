package com.google.android.gms.internal.mlkit_genai_prompt

import java.util.UUID

/**
 * Provides utilities for generating new cache names.
 */
internal object l2_2 {
  /**
   * Builds a cache name from the current time and the first eight characters of a random UUID.
   */
    @JvmStatic
    fun a(): String = String.format("cache_%s_%s", System.currentTimeMillis(), UUID.randomUUID().toString().substring(0, 8))
}
