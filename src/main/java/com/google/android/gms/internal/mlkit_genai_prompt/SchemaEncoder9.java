/*
 * Encoder singleton whose class loading nests five maps keyed by ProtoMessage.class and passes the
 * outermost to unmodifiableCopy.
 */
package com.google.android.gms.internal.mlkit_genai_prompt;

import static com.google.android.gms.internal.mlkit_genai_prompt.FieldMaps.mapOf6;
import static com.google.android.gms.internal.mlkit_genai_prompt.FieldMaps.newSiEncoder;
import static com.google.android.gms.internal.mlkit_genai_prompt.FieldMaps.unmodifiableCopy;

public final class SchemaEncoder9 implements ma.c_2 {
    public static final SchemaEncoder9 INSTANCE = new SchemaEncoder9();

    static {
        // FieldFactory(1) is innermost, and newSiEncoder levels 2, 3, 4 and 5 wrap it in that
        // order.
        unmodifiableCopy(mapOf6(
                ProtoMessage.class, newSiEncoder(5,
                mapOf6(ProtoMessage.class, newSiEncoder(4,
                        mapOf6(ProtoMessage.class, newSiEncoder(3,
                                mapOf6(ProtoMessage.class, newSiEncoder(2,
                                        mapOf6(ProtoMessage.class, new FieldFactory(1)))))))))));
    }

    /**
     * A null obj first casts enc, which throws ClassCastException on a mismatch, then throws
     * NullPointerException via throw null.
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
