/*
 * Shared Encoder singleton whose class loading hands c_2.t a five-level nest of c_2.s calls over
 * ApiResponse.class, linked by four c_2.k calls.
 */
package app.util;

import com.google.android.gms.internal.mlkit_genai_prompt.c_2;
import encoder.Encoder;
import encoder.EncoderContext;

public final class Depth5Registrar implements Encoder {

    public static final Depth5Registrar INSTANCE = new Depth5Registrar();

    static {
        // Built inside out from ValueEncoder(1): each step passes the previous c_2.s result to
        // c_2.k with the next integer, rising from 2 to 5 outward, and wraps that in a new c_2.s.
        // The result is five c_2.s and four c_2.k calls, run once after INSTANCE is set.
        c_2.t(
                c_2.s(ApiResponse.class, c_2.k(
                        5,
                        c_2.s(ApiResponse.class, c_2.k(
                                4,
                                c_2.s(ApiResponse.class, c_2.k(
                                        3,
                                        c_2.s(ApiResponse.class, c_2.k(
                                                2,
                                                c_2.s(ApiResponse.class, new ValueEncoder(1)))))))))));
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
