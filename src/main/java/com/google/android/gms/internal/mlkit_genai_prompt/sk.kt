/*
 * Returns, for mode 0, a main-thread executor for the Context from wc.f_2.c().b(), using
 * Context.getMainExecutor from API 28 and s_2 over a main-looper Handler below that; other modes
 * return that Context.
 */
package com.google.android.gms.internal.mlkit_genai_prompt

import android.os.Build
import android.os.Handler
import com.google.android.gms.common.api.internal.s_2

class sk(@JvmField val mode: Int) : Function0<Any> {
    override fun invoke(): Any {
        if (mode == 0) {
            val context = wc.f_2.c().b()
            if (Build.VERSION.SDK_INT >= 28) {
                return context.mainExecutor
            }
            val os = s_2(Handler(context.mainLooper), 1)
            return os
        }
        return wc.f_2.c().b()
    }
}
