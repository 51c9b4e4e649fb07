/*
 * Shared Encoder singleton whose class loading hands c_2.t two nested c_2.s levels over
 * ApiResponse.class, joined by a c_2.k call with 2.
 */
package app.util;

import com.google.android.gms.internal.mlkit_genai_prompt.c_2;
import encoder.Encoder;
import encoder.EncoderContext;

public final class Depth2DRegistrar implements Encoder {

    public static final Depth2DRegistrar INSTANCE = new Depth2DRegistrar();

    static {
        // Built inside out: ValueEncoder(1), wrapped by c_2.s, then c_2.k with 2, then the outer
        // c_2.s; runs once after INSTANCE is set.
        c_2.t(
                c_2.s(ApiResponse.class, c_2.k(
                        2,
                        c_2.s(ApiResponse.class, new ValueEncoder(1)))));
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
