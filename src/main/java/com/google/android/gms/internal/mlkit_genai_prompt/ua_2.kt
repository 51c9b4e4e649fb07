/*
 * Bundles several callback and parser interfaces in one class, with variant choosing the behavior
 * inside each override. For parsing, d builds a zj from name, path and prompt_prefix for variant 3
 * and an hl from last_access_time, id and path otherwise; zzb and zzc serve message-info lookups
 * only for variant 2; zza builds an "AICore service disconnected" error whose form depends on
 * variant. The companion holds shared per-variant instances and helpers that merge two maps and
 * turn a generation config into a feature code.
 */
package com.google.android.gms.internal.mlkit_genai_prompt

import android.content.Context
import com.google.mlkit.genai.common.GenAiException
import com.google.mlkit.genai.prompt.GenerationConfig
import org.json.JSONException
import org.json.JSONObject

class ua_2(
    @JvmField val variant: Int,
) : pb_2,
    tj,
    da_2,
    g6.e_2,
    od_2,
    kf_2 {

    override fun zza_2() { }
    /**
     * Variant 15 uses the constructor with code 5; 16 and 17 go through c and all others through
     * b, both with code 6.
     */
    override fun zza(): zzcx = when (variant) {
        15 -> zzcx(5, 6, "AICore service disconnected", null)
        16 -> zzcx.c(6, "AICore service disconnected", null)
        17 -> zzcx.c(6, "AICore service disconnected", null)
        else -> zzcx.b(6, "AICore service disconnected", null)
    }

    private fun onInitialize() {}
    private fun onShutdown() {}
    private fun handleError(error: zzcx) {}
    private fun reportError(error: zzcx) {}
    private fun trackStart(duration: Long) {}
    private fun trackEnd(bytes: Long) {}
    private fun trackDelay(duration: Long) {}
    private fun trackCount(count: Long) {}
    override fun a(result: zzcx) { }
    /**
     * Every variant casts, so a non-ByteArray input throws ClassCastException.
     */
    override fun apply(input: Any): Any = when (variant) {
        6 -> input as ByteArray
        else -> input as ByteArray
    }
    override fun b(progress: Long) { }
    override fun c(error: GenAiException) { }
    @Throws(JSONException::class)
    override fun d(json: JSONObject): sj = when (variant) {
        3 -> zj(
            json.getString("name"),
            json.getString("path"),
            json.getString("prompt_prefix"),
        )
        else -> {
            val id = json.getString("id")
            val path = json.getString("path")
            hl(json.getLong("last_access_time"), id, path)
        }
    }
    override fun e(timestamp: Long) { }
    override fun zzb(type: Class<*>): wb_2 = when (variant) {
        // A type outside hb_2 gives IllegalArgumentException; any failure fetching its info via
        // a(3) is rethrown as RuntimeException naming the type.
        2 -> {
            if (!hb_2::class.java.isAssignableFrom(type)) {
                throw IllegalArgumentException("Unsupported message type: " + type.name)
            }
            try {
                (hb_2.b(type.asSubclass(hb_2::class.java)).a(3) as wb_2)
            } catch (e: Exception) {
                throw RuntimeException("Unable to get message info for " + type.name, e)
            }
        }
        else -> throw IllegalStateException("This should never be called.")
    }
    /**
     * Matches the type check in zzb, so a true result means zzb passes that check.
     */
    override fun zzc(type: Class<*>): Boolean = when (variant) {
        2 -> hb_2::class.java.isAssignableFrom(type)
        else -> false
    }

    companion object {

        /**
         * Filled lazily with a variant-0 instance by getInstance; the vals below are fixed shared
         * instances.
         */
        @JvmField
        var instance: ua_2? = null

        @JvmField
        val EMPTY_MESSAGE_INFO_FACTORY = ua_2(1)

        @JvmField
        val MESSAGE_INFO_FACTORY = ua_2(2)

        @JvmField
        val PREFIX_CACHE_PARSER = ua_2(3)

        @JvmField
        val CACHE_METADATA_PARSER = ua_2(4)

        @JvmStatic
        val appContext: Context
            get() = fl.j.value as Context

        @JvmStatic
        fun mergeMaps(input1: Any, input2: Any): nb_2 {
            val left: nb_2 = input1 as nb_2
            val right: nb_2 = input2 as nb_2
            // An empty right returns left itself. Otherwise a false left.a swaps in nb_2(left)
            // with a set true, or a new nb_2 when left is empty; a() then runs before right is
            // copied in.
            if (!right.isEmpty()) {
                var merged = left
                if (!merged.a) {
                    merged = if (!merged.isEmpty()) {
                        var copy = nb_2(merged)
                        copy.a = true
                        copy
                    } else {
                        nb_2()
                    }
                }
                merged.a()
                if (!right.isEmpty()) {
                    merged.putAll(right)
                }
                return merged
            }
            return left
        }

        @JvmStatic
        @Synchronized
        fun getInstance() {
            // Synchronized, so concurrent first calls create only one variant-0 instance.
            if (instance == null) {
                instance = ua_2(0)
            }
        }

        @JvmStatic
        fun getModelFeatureCode(config: GenerationConfig, type: hk): Int {
            val modelConfig = config.modelConfig
            // Unmatched combinations give -1; for example releaseStage 0, preference 2 and ordinal
            // 1 give 643, and releaseStage 1 with ordinal 0 and preference 2 gives 647.
            return when (modelConfig.releaseStage) {
                0 -> {
                    when (modelConfig.preference) {
                        1 -> {
                            when (type.ordinal) {
                                0 -> 645
                                else -> -1
                            }
                        }
                        2 -> {
                            when (type.ordinal) {
                                0 -> 636
                                1 -> 643
                                2 -> 644
                                else -> throw NoWhenBranchMatchedException()
                            }
                        }
                        else -> -1
                    }
                }
                1 -> {
                    when (type.ordinal) {
                        0 -> {
                            when (modelConfig.preference) {
                                1 -> 646
                                2 -> 647
                                else -> -1
                            }
                        }
                        1 -> -1
                        else -> -1
                    }
                }
                else -> -1
            }
        }
    }
}
