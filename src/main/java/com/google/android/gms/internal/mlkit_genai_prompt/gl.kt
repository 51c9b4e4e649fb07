/*
 * Chooses caches to evict. Above 10 entries it returns the first size minus 10 values under the
 * pk(1) ordering, so 13 caches yield 3. The map itself is left unchanged.
 */
package com.google.android.gms.internal.mlkit_genai_prompt

import android.util.Log

class gl : Function1<Map<*, hl>, List<hl>> {
    override fun invoke(currentCaches: Map<*, hl>) =
    if (currentCaches.size > 10){
        val keepCount = 10
        val cachesToRemove =
            currentCaches.values.sortedWith(pk(1)).take(currentCaches.size - keepCount)

        cachesToRemove.forEach {
            Log.i("ImplicitCacheManager", "Cache limit reached. Remove least recent used cache with name ${it.a}")
        }
        cachesToRemove
    } else emptyList()
}
