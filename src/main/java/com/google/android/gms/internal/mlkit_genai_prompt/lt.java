/*
 * Keeps one shared encoder instance and, once when the class loads, hands c_2.t a nested chain of
 * c_2.p and c_2.f calls built around wi.class, new si(1) and field numbers 2 and 3.
 */
package com.google.android.gms.internal.mlkit_genai_prompt;

import encoding.Encoder;
import encoding.EncoderContext;

public final class lt implements Encoder {
    /**
     * The class has no instance state, so this one instance can serve every caller.
     */
    public static final lt a = new lt();

    static {
        // Builds the nested wi chain for tags 2 and 3.
        Class<wi> innerType = wi.class;
        Class<wi> middleType = wi.class;
        c_2.t(c_2.p(wi.class, c_2.f(3, c_2.p(middleType, c_2.f(2, c_2.p(innerType, new si(1)))))));
    }

    @Override
    public final void a(Object value, Object context) {
        if (value == null) {
            EncoderContext encoderContext = (EncoderContext) context;
            throw null;
        }
        throw new ClassCastException();
    }
}
