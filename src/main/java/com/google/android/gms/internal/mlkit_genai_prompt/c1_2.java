/*
 * An Encoder whose a method never returns normally. A null object throws NullPointerException
 * through throw null, and any other object throws ClassCastException.
 */
package com.google.android.gms.internal.mlkit_genai_prompt;

import encoding.Encoder;
import encoding.EncoderContext;

public final class c1_2 implements Encoder {
    public static final c1_2 a = new c1_2();

    static {
        c_2.t(c_2.p(wi.class, new si(1)));
    }

    @Override
    public final void a(Object obj, Object output) {
        if (obj == null) {
            EncoderContext context = (EncoderContext) output;
            throw null;
        }
        throw new ClassCastException();
    }
}
