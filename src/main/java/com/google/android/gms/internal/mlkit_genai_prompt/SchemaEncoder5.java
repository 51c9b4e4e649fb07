/*
 * Encoder singleton whose static setup nests maps keyed by ProtoMessage.class five levels deep
 * before unmodifiableCopy.
 */
package com.google.android.gms.internal.mlkit_genai_prompt;

import static com.google.android.gms.internal.mlkit_genai_prompt.FieldMaps.mapOf6;
import static com.google.android.gms.internal.mlkit_genai_prompt.FieldMaps.newSiEncoder;
import static com.google.android.gms.internal.mlkit_genai_prompt.FieldMaps.unmodifiableCopy;

public final class SchemaEncoder5 implements ma.c_2 {
    public static final SchemaEncoder5 INSTANCE = new SchemaEncoder5();

    static {
        // FieldFactory(1) is innermost; each newSiEncoder, numbered 2 to 5, wraps the previous
        // map, so level 5 is outermost.
        unmodifiableCopy(mapOf6(
                ProtoMessage.class, newSiEncoder(5,
                mapOf6(ProtoMessage.class, newSiEncoder(4,
                        mapOf6(ProtoMessage.class, newSiEncoder(3,
                                mapOf6(ProtoMessage.class, newSiEncoder(2,
                                        mapOf6(ProtoMessage.class, new FieldFactory(1)))))))))));
    }

    /**
     * A null obj casts enc first, which throws ClassCastException on a mismatch, and otherwise
     * raises NullPointerException through throw null.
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
