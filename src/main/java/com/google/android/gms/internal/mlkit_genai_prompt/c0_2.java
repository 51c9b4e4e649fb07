/*
 * Encodes an h7_2 object into an EncoderContext as three named fields: "modality", "size" and
 * "textInfo". Each field descriptor is built once, in the static block, from a single-entry map
 * that keys wi.class to an si tag of 1, 2 or 3.
 */
package com.google.android.gms.internal.mlkit_genai_prompt;

import app.util2.ValueUtils;
import encoding.Encoder;
import encoding.EncoderContext;
import encoding.FieldDescriptor;
import java.io.IOException;

public final class c0_2 implements Encoder {
    public static final c0_2 a = new c0_2();

    public static final FieldDescriptor b;
    public static final FieldDescriptor c;
    public static final FieldDescriptor d;

    static {
        b = new FieldDescriptor(ValueUtils.unmodifiableCopy(c_2.p(wi.class,
                new si(1))), "modality");

        c = new FieldDescriptor(ValueUtils.unmodifiableCopy(c_2.p(wi.class,
                new si(2))), "size");

        d = new FieldDescriptor(ValueUtils.unmodifiableCopy(c_2.p(wi.class,
                new si(3))), "textInfo");
    }

    @Override
    public final void a(Object obj, Object output) throws IOException {
        // Both casts are unchecked, so an object that is not an h7_2, or an output that is not an
        // EncoderContext, throws ClassCastException before any field is added.
        h7_2 data = (h7_2) obj;
        EncoderContext context = (EncoderContext) output;
        context.add(b, data.a);
        context.add(c, data.b);
        context.add(d, data.c);
    }
}
