/*
 * Encoder singleton that writes a ThreePartHolder as three fields named options, request and
 * sapiInferenceCommonEvent. Their descriptors are built once at class load from FieldFactory 1, 2
 * and 3, each in an unmodifiable map keyed by ProtoMessage.class, and every call shares them.
 */
package com.google.android.gms.internal.mlkit_genai_prompt;

import static com.google.android.gms.internal.mlkit_genai_prompt.FieldMaps.mapOf6;

import java.io.IOException;
import app.util2.ValueUtils;

public final class RequestEncoder implements ma.c_2 {
    public static final RequestEncoder INSTANCE = new RequestEncoder();

    public static final ma.b_2 OPTIONS_DESCRIPTOR;
    public static final ma.b_2 REQUEST_DESCRIPTOR;
    public static final ma.b_2 EVENT_DESCRIPTOR;

    static {
        OPTIONS_DESCRIPTOR = new ma.b_2(ValueUtils.unmodifiableMap(mapOf6(ProtoMessage.class, new FieldFactory(1))), "options");
        REQUEST_DESCRIPTOR = new ma.b_2(ValueUtils.unmodifiableMap(mapOf6(ProtoMessage.class, new FieldFactory(2))), "request");
        EVENT_DESCRIPTOR = new ma.b_2(ValueUtils.unmodifiableMap(mapOf6(ProtoMessage.class, new FieldFactory(3))), "sapiInferenceCommonEvent");
    }

    /**
     * The parts are written in a fixed order, first to third; swapping these calls changes the
     * order in which fields reach the context. The casts throw ClassCastException for other holder
     * or context types.
     */
    @Override
    public final void a(Object obj, Object enc) throws IOException {
        ThreePartHolder holder = (ThreePartHolder) obj;
        ma.d_2 ctx = (ma.d_2) enc;
        ctx.a(OPTIONS_DESCRIPTOR, holder.firstPart);
        ctx.a(REQUEST_DESCRIPTOR, holder.secondPart);
        ctx.a(EVENT_DESCRIPTOR, holder.thirdPart);
    }
}
