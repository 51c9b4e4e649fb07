/*
 * Encoder singleton with the deepest setup: six nested maps keyed by ProtoMessage.class, built
 * when the class loads and passed to unmodifiableCopy.
 */
package com.google.android.gms.internal.mlkit_genai_prompt;

import static com.google.android.gms.internal.mlkit_genai_prompt.FieldMaps.mapOf6;
import static com.google.android.gms.internal.mlkit_genai_prompt.FieldMaps.newSiEncoder;
import static com.google.android.gms.internal.mlkit_genai_prompt.FieldMaps.unmodifiableCopy;

public final class SchemaEncoder6 implements ma.c_2 {
    public static final SchemaEncoder6 INSTANCE = new SchemaEncoder6();

    static {
        // Counting outward, FieldFactory(1) is wrapped by newSiEncoder 2, 3, 4, 5 and 6, so the
        // top-level entry is level 6.
        unmodifiableCopy(mapOf6(
                ProtoMessage.class, newSiEncoder(6,
                mapOf6(ProtoMessage.class, newSiEncoder(5,
                        mapOf6(ProtoMessage.class, newSiEncoder(4,
                                mapOf6(ProtoMessage.class, newSiEncoder(3,
                                        mapOf6(ProtoMessage.class, newSiEncoder(2,
                                                mapOf6(ProtoMessage.class, new FieldFactory(1)))))))))))));
    }

    /**
     * For a null obj, enc is cast first, so a wrong enc type throws ClassCastException; otherwise
     * throw null raises NullPointerException.
     */
    @Override
    public final void a(Object obj, Object enc) {
        if (obj == null) {
            ma.d_2 ctx = (ma.d_2) enc;
            throw null;
        }
        // Every non-null value fails the cast to the encoded type.
        throw new ClassCastException();
    }
}
