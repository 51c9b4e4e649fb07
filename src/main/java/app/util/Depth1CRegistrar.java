/*
 * Shared Encoder singleton whose class loading passes c_2.t one c_2.s pairing of ApiResponse.class
 * with ValueEncoder(1).
 */
package app.util;

import com.google.android.gms.internal.mlkit_genai_prompt.c_2;
import encoder.Encoder;
import encoder.EncoderContext;

public final class Depth1CRegistrar implements Encoder {

    public static final Depth1CRegistrar INSTANCE = new Depth1CRegistrar();

    static {
        // Runs once, after INSTANCE is assigned, since static initializers execute in source
        // order.
        c_2.t(
                c_2.s(ApiResponse.class, new ValueEncoder(1)));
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
