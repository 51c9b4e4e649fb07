/*
 * Encoder singleton; class loading builds one map from ProtoMessage.class to FieldFactory(1) and
 * passes it to unmodifiableCopy.
 */
package com.google.android.gms.internal.mlkit_genai_prompt;

import static com.google.android.gms.internal.mlkit_genai_prompt.FieldMaps.mapOf6;
import static com.google.android.gms.internal.mlkit_genai_prompt.FieldMaps.unmodifiableCopy;

public final class SchemaEncoder3 implements ma.c_2 {
    public static final SchemaEncoder3 INSTANCE = new SchemaEncoder3();

    static {
        unmodifiableCopy(mapOf6(ProtoMessage.class, new FieldFactory(1)));
    }

    /**
     * With a null obj, a wrong enc type throws ClassCastException from its cast; otherwise throw
     * null raises NullPointerException.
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
