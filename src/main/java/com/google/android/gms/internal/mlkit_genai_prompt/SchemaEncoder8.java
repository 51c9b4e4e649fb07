/*
 * Encoder singleton whose static block wraps a FieldFactory(1) map in newSiEncoder(2, ...), keying
 * both maps by ProtoMessage.class.
 */
package com.google.android.gms.internal.mlkit_genai_prompt;

import static com.google.android.gms.internal.mlkit_genai_prompt.FieldMaps.mapOf6;
import static com.google.android.gms.internal.mlkit_genai_prompt.FieldMaps.newSiEncoder;
import static com.google.android.gms.internal.mlkit_genai_prompt.FieldMaps.unmodifiableCopy;

public final class SchemaEncoder8 implements ma.c_2 {
    public static final SchemaEncoder8 INSTANCE = new SchemaEncoder8();

    static {
        // The inner map is built first and becomes the second argument of newSiEncoder(2, ...) in
        // the outer map.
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
