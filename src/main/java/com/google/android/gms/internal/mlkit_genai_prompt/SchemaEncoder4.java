/*
 * Encoder singleton that, at class load, nests three maps keyed by ProtoMessage.class and gives
 * the outermost to unmodifiableCopy.
 */
package com.google.android.gms.internal.mlkit_genai_prompt;

import static com.google.android.gms.internal.mlkit_genai_prompt.FieldMaps.mapOf6;
import static com.google.android.gms.internal.mlkit_genai_prompt.FieldMaps.newSiEncoder;
import static com.google.android.gms.internal.mlkit_genai_prompt.FieldMaps.unmodifiableCopy;

public final class SchemaEncoder4 implements ma.c_2 {
    public static final SchemaEncoder4 INSTANCE = new SchemaEncoder4();

    static {
        // From the inside out, FieldFactory(1) is wrapped by newSiEncoder(2, ...) and then by
        // newSiEncoder(3, ...).
        unmodifiableCopy(mapOf6(
                ProtoMessage.class, newSiEncoder(3,
                mapOf6(ProtoMessage.class, newSiEncoder(2,
                        mapOf6(ProtoMessage.class, new FieldFactory(1)))))));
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
