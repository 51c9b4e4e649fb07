/*
 * Keeps one shared encoder instance and, once at class load, passes c_2.t a chain of c_2.p and
 * c_2.f calls around wi.class and new si(1), nesting field numbers 2 through 4.
 */
package com.google.android.gms.internal.mlkit_genai_prompt;

import encoding.Encoder;
import encoding.EncoderContext;

public final class m_2 implements Encoder {
    public static final m_2 a = new m_2();

    static {
        // Builds the nested wi chain for tags 2 to 4.
        Class<wi> firstType = wi.class;
        Class<wi> secondType = wi.class;
        Class<wi> thirdType = wi.class;
        // The chain is evaluated inside out: field 2 is applied to si(1) first, and field 4 is
        // applied last.
        c_2.t(c_2.p(wi.class, c_2.f(4, c_2.p(thirdType, c_2.f(3, c_2.p(secondType, c_2.f(2, c_2.p(firstType, new si(1)))))))));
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
