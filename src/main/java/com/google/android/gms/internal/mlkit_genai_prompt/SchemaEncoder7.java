/*
 * Encoder singleton that builds three nested maps keyed by ProtoMessage.class at class load and
 * passes them to unmodifiableCopy.
 */
package com.google.android.gms.internal.mlkit_genai_prompt;

import static com.google.android.gms.internal.mlkit_genai_prompt.FieldMaps.mapOf6;
import static com.google.android.gms.internal.mlkit_genai_prompt.FieldMaps.newSiEncoder;
import static com.google.android.gms.internal.mlkit_genai_prompt.FieldMaps.unmodifiableCopy;

public final class SchemaEncoder7 implements ma.c_2 {
    public static final SchemaEncoder7 INSTANCE = new SchemaEncoder7();

    static {
        // The chain is newSiEncoder(3, ...) over newSiEncoder(2, ...) over FieldFactory(1).
        unmodifiableCopy(mapOf6(
                ProtoMessage.class, newSiEncoder(3,
                mapOf6(ProtoMessage.class, newSiEncoder(2,
                        mapOf6(ProtoMessage.class, new FieldFactory(1)))))));
    }

    /**
     * With a null obj, the enc cast runs first and throws ClassCastException on a mismatch;
     * otherwise throw null raises NullPointerException.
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
