/*
 * Binder proxy that passes its binder, name and code unchanged to BaseBinderProxy.
 */
package com.google.android.gms.internal.mlkit_genai_prompt;

import android.os.IBinder;

import proxies.BaseBinderProxy;

public final class mc_2 extends BaseBinderProxy {
    public mc_2(IBinder binder, String name, int code) {
        super(binder, name, code);
    }
}
