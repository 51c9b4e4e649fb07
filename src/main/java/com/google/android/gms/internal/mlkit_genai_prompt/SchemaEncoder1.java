/*
 * Encoder singleton for one schema type; class loading builds a single-entry map from
 * ProtoMessage.class to FieldFactory(1) and passes it to unmodifiableCopy.
 */
package com.google.android.gms.internal.mlkit_genai_prompt;

import static com.google.android.gms.internal.mlkit_genai_prompt.FieldMaps.mapOf6;
import static com.google.android.gms.internal.mlkit_genai_prompt.FieldMaps.unmodifiableCopy;

public final class SchemaEncoder1 implements ma.c_2 {
    public static final SchemaEncoder1 INSTANCE = new SchemaEncoder1();

    static {
        unmodifiableCopy(mapOf6(ProtoMessage.class, new FieldFactory(1)));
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
