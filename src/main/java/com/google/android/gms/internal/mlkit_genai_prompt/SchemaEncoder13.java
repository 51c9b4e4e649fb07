/*
 * Encoder singleton with the same five-level setup: maps keyed by ProtoMessage.class, nested and
 * passed to unmodifiableCopy when the class loads.
 */
package com.google.android.gms.internal.mlkit_genai_prompt;

import static com.google.android.gms.internal.mlkit_genai_prompt.FieldMaps.mapOf6;
import static com.google.android.gms.internal.mlkit_genai_prompt.FieldMaps.newSiEncoder;
import static com.google.android.gms.internal.mlkit_genai_prompt.FieldMaps.unmodifiableCopy;

public final class SchemaEncoder13 implements ma.c_2 {
    public static final SchemaEncoder13 INSTANCE = new SchemaEncoder13();

    static {
        // The innermost value is FieldFactory(1); newSiEncoder levels 2 through 5 each wrap the
        // map built just before them.
        unmodifiableCopy(mapOf6(
                ProtoMessage.class, newSiEncoder(5,
                mapOf6(ProtoMessage.class, newSiEncoder(4,
                        mapOf6(ProtoMessage.class, newSiEncoder(3,
                                mapOf6(ProtoMessage.class, newSiEncoder(2,
                                        mapOf6(ProtoMessage.class, new FieldFactory(1)))))))))));
    }

    /**
     * With a null obj, the enc cast runs first and can throw ClassCastException; otherwise throw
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
