/*
 * Holds one cache entry's name a, path b and last access time c, exposing them through the sj
 * accessors and as JSON under id, path and last_access_time. Equality compares all three fields.
 */
package com.google.android.gms.internal.mlkit_genai_prompt

import org.json.JSONObject

/**
 * The constructor takes the access time first, then the name, then the path.
 */
class hl(@JvmField val c: Long, name: String, @JvmField val b: String) : sj {

    @JvmField
    val a: String = name

    override fun zza(): String {

        return this.a
    }

    override fun zzb(): String {
        return this.b
    }

    override fun zzc(): JSONObject {
        val jSONObject: JSONObject = JSONObject()
        jSONObject.put("id", this.a)
        jSONObject.put("path", this.b)
        jSONObject.put("last_access_time", this.c)
        return jSONObject
    }

    override fun equals(obj: Any?): Boolean {

        if (this === obj) {
            return true
        }

        if (obj !is hl) {
            return false
        }

        if (this.a != obj.a) {
            return false
        }

        if (this.b != obj.b) {
            return false
        }

        return if (this.c != obj.c) {
            false
        } else true
    }

    override fun hashCode(): Int {
        // The time is folded as high xor low 32 bits, the same as Long.hashCode, so equal entries
        // hash equally.
        return (((this.a.hashCode() * 31) + this.b.hashCode()) * 31) + (c xor (c ushr 32)).toInt()
    }

    override fun toString(): String {

        return "ImplicitCacheMetadata(name=" + this.a + ", path=" + this.b + ", lastAccessTime=" + this.c + ")"
    }
}
