/*
 * Encoder singleton that writes an OptionsHolder's options value under one descriptor named
 * options. Its property map is keyed by ProtoMessage.class and built from FieldFactory(1).
 */
package com.google.android.gms.internal.mlkit_genai_prompt;

import static com.google.android.gms.internal.mlkit_genai_prompt.FieldMaps.mapOf6;

import java.io.IOException;
import java.util.HashMap;
import app.util2.ValueUtils;

public final class OptionsEncoder implements ma.c_2 {
    public static final OptionsEncoder INSTANCE = new OptionsEncoder();
    public static final ma.b_2 OPTIONS_DESCRIPTOR;

    static {
        HashMap map = mapOf6(ProtoMessage.class, new FieldFactory(1));
        // The descriptor is built once when the class loads and is shared by every encode call.
        OPTIONS_DESCRIPTOR = new ma.b_2(ValueUtils.unmodifiableMap(map), "options");
    }

    /**
     * obj must be an OptionsHolder and enc an ma.d_2, or the casts throw ClassCastException.
     */
    @Override
    public final void a(Object obj, Object enc) throws IOException {
        OptionsHolder holder = (OptionsHolder) obj;
        ((ma.d_2) enc).a(OPTIONS_DESCRIPTOR, holder.options);
    }
}
