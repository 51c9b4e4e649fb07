/*
 * Encoder singleton that, on class load, nests a FieldFactory(1) map inside newSiEncoder(2, ...),
 * keying each level by ProtoMessage.class.
 */
package com.google.android.gms.internal.mlkit_genai_prompt;

import static com.google.android.gms.internal.mlkit_genai_prompt.FieldMaps.mapOf6;
import static com.google.android.gms.internal.mlkit_genai_prompt.FieldMaps.newSiEncoder;
import static com.google.android.gms.internal.mlkit_genai_prompt.FieldMaps.unmodifiableCopy;

public final class SchemaEncoder11 implements ma.c_2 {
    public static final SchemaEncoder11 INSTANCE = new SchemaEncoder11();

    static {
        // There are two map levels: the outer entry holds newSiEncoder(2, ...), and the inner
        // entry holds FieldFactory(1).
        unmodifiableCopy(mapOf6(
                ProtoMessage.class, newSiEncoder(2,
                mapOf6(ProtoMessage.class, new FieldFactory(1)))));
    }

    /**
     * A null obj first casts enc, which throws ClassCastException on a mismatch, and otherwise
     * ends in NullPointerException from throw null.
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
