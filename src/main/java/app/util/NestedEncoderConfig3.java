/*
 * Singleton encoder whose static initializer passes c_2.t an EncodedMarker chain with c_2.k levels
 * 2 to 4 around ValueEncoder(1). encode always throws: NullPointerException for null and
 * ClassCastException otherwise.
 */
package app.util;

import com.google.android.gms.internal.mlkit_genai_prompt.c_2;

public final class NestedEncoderConfig3 implements encoding.Encoder {
    public static final NestedEncoderConfig3 INSTANCE = new NestedEncoderConfig3();

    // Builds the nested descriptor chain; the result is not kept.
    static {
        Class<EncodedMarker> markerType1 = EncodedMarker.class;
        Class<EncodedMarker> markerType2 = EncodedMarker.class;
        Class<EncodedMarker> markerType3 = EncodedMarker.class;
        // The levels rise by one per enclosing call, from 2 up to 4.
        c_2.t(c_2.s(EncodedMarker.class, c_2.k(4, c_2.s(markerType3, c_2.k(3, c_2.s(markerType2, c_2.k(2, c_2.s(markerType1, new ValueEncoder(1)))))))));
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
