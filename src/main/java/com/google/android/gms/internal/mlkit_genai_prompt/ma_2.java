/*
 * Fans each event out to a list of la listeners. The constructor seeds the list with one ra_2
 * built from the context and options, and a(event) calls the listeners in insertion order.
 */
package com.google.android.gms.internal.mlkit_genai_prompt;

import android.content.Context;

import java.util.ArrayList;

public final class ma_2 implements la {
    public final ArrayList a = new ArrayList<>();

    public ma_2(Context context, ka_2 options) {
        // Fails fast with NullPointerException when options is null.
        options.getClass();
        this.a.add(new ra_2(context, options));
    }

    @Override
    public final void a(h8_2 event) {
        ArrayList listeners = this.a;
        int size = listeners.size();
        for (int i = 0; i < size; i++) {
            ((la) listeners.get(i)).a(event);
        }
    }
}
