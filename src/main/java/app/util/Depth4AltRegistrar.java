/*
 * Shared Encoder singleton whose class loading hands c_2.t a four-level nest of c_2.s calls over
 * ApiResponse.class, linked by c_2.k.
 */
package app.util;

import com.google.android.gms.internal.mlkit_genai_prompt.c_2;
import encoder.Encoder;
import encoder.EncoderContext;

public final class Depth4AltRegistrar implements Encoder {

    public static final Depth4AltRegistrar INSTANCE = new Depth4AltRegistrar();

    static {
        // Built inside out from ValueEncoder(1): each step passes the previous c_2.s result to
        // c_2.k with the next integer, 2, 3 and then 4, and wraps that in a new c_2.s; runs once
        // after INSTANCE is set.
        c_2.t(
                c_2.s(ApiResponse.class, c_2.k(
                        4,
                        c_2.s(ApiResponse.class, c_2.k(
                                3,
                                c_2.s(ApiResponse.class, c_2.k(
                                        2,
                                        c_2.s(ApiResponse.class, new ValueEncoder(1)))))))));
    }

    @Override
    public final void encode(Object s, Object ctx) {
        if (s == null) {
            EncoderContext encoderCtx = (EncoderContext) ctx;
            throw null;
        }
        throw new ClassCastException();
    }
}
