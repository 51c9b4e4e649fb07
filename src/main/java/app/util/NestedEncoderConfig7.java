/*
 * Singleton encoder whose static initializer passes c_2.t an EncodedMarker chain with a single
 * c_2.k level 2 around ValueEncoder(1). encode always throws, raising NullPointerException for
 * null and ClassCastException otherwise.
 */
package app.util;

import com.google.android.gms.internal.mlkit_genai_prompt.c_2;

public final class NestedEncoderConfig7 implements encoding.Encoder {
    public static final NestedEncoderConfig7 INSTANCE = new NestedEncoderConfig7();

    // Builds the nested descriptor chain; the result is not kept.
    static {
        Class<EncodedMarker> markerType1 = EncodedMarker.class;
        c_2.t(c_2.s(EncodedMarker.class, c_2.k(2, c_2.s(markerType1, new ValueEncoder(1)))));
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        if (obj == null) {
            encoding.EncoderContext context = (encoding.EncoderContext) obj2;
            throw null;
        }
        throw new ClassCastException();
    }
}
