/*
 * Encoder singleton whose static block nests a FieldFactory(1) map inside newSiEncoder(2, ...),
 * both keyed by ProtoMessage.class.
 */
package com.google.android.gms.internal.mlkit_genai_prompt;

import static com.google.android.gms.internal.mlkit_genai_prompt.FieldMaps.mapOf6;
import static com.google.android.gms.internal.mlkit_genai_prompt.FieldMaps.newSiEncoder;
import static com.google.android.gms.internal.mlkit_genai_prompt.FieldMaps.unmodifiableCopy;

public final class SchemaEncoder2 implements ma.c_2 {
    public static final SchemaEncoder2 INSTANCE = new SchemaEncoder2();

    static {
        // Two levels: the inner map maps ProtoMessage.class to FieldFactory(1), and the outer map
        // maps it to newSiEncoder(2, inner).
        unmodifiableCopy(mapOf6(
                ProtoMessage.class, newSiEncoder(2,
                mapOf6(ProtoMessage.class, new FieldFactory(1)))));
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
