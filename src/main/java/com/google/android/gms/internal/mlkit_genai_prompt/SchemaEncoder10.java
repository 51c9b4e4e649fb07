/*
 * Encoder singleton whose class loading builds a nested chain of maps keyed by ProtoMessage.class
 * and passes the outermost map to unmodifiableCopy.
 */
package com.google.android.gms.internal.mlkit_genai_prompt;

import static com.google.android.gms.internal.mlkit_genai_prompt.FieldMaps.mapOf6;
import static com.google.android.gms.internal.mlkit_genai_prompt.FieldMaps.newSiEncoder;
import static com.google.android.gms.internal.mlkit_genai_prompt.FieldMaps.unmodifiableCopy;

public final class SchemaEncoder10 implements ma.c_2 {
    public static final SchemaEncoder10 INSTANCE = new SchemaEncoder10();

    static {
        // The nesting runs outward from FieldFactory(1): level 2 wraps it, level 3 wraps that, and
        // the outermost entry is newSiEncoder(4, ...).
        unmodifiableCopy(mapOf6(
                ProtoMessage.class, newSiEncoder(4,
                mapOf6(ProtoMessage.class, newSiEncoder(3,
                        mapOf6(ProtoMessage.class, newSiEncoder(2,
                                mapOf6(ProtoMessage.class, new FieldFactory(1)))))))));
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
