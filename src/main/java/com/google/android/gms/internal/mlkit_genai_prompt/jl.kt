/*
 * Obtains a ParcelFileDescriptor for a named cache entry through the store's a. Only when a
 * descriptor comes back does it write the entry back with the current wall-clock time, keeping the
 * name and the entry's b. A missing entry or a null descriptor returns null and leaves the stored
 * entry untouched.
 */
package com.google.android.gms.internal.mlkit_genai_prompt

import android.content.Context
import android.os.ParcelFileDescriptor

/** Opens cached files and records when they were last used. */
internal class jl(@JvmField val a: cg.c_2) {

    companion object {
        @JvmField @Volatile var c: jl? = null

        @JvmField val b: ua_2 = ua_2(22)

        @JvmStatic
        suspend fun a(store: jl, context: Context, metadata: hl): ParcelFileDescriptor? {
            val name = metadata.a
            val cacheFile = cg.c_2.s(store.a, context, name) as hl?
            if (cacheFile == null) { return null }

            val storage = store.a
            val descriptor =
                nh.d0_2.H((storage.i as th.c_2).a,
                    a1.u_2(cacheFile, storage, context, null, 7)
                ) as ParcelFileDescriptor?
            if (descriptor != null) {
                val updatedMetadata = hl(System.currentTimeMillis(), name, cacheFile.b)
                val cacheStore = store.a
                cacheStore.z(context, oj(name, updatedMetadata, cacheStore, context, null, 0))
            }
            return descriptor
        }
    }
}
