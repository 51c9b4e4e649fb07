/*
 * Reads and writes primitive values at a raw offset j inside obj through the Unsafe instance a
 * inherited from ec_2. Doubles and floats are stored as long and int bit patterns. Boolean access
 * goes to one of two fc_2 routines, chosen by the fc_2.f flag.
 */
package com.google.android.gms.internal.mlkit_genai_prompt;

import sun.misc.Unsafe;

public final class cc_2 extends ec_2 {
    public cc_2(Unsafe unsafe) {
        super(unsafe);
    }

    @Override // com.google.android.gms.internal.mlkit_genai_prompt.ec_2
    public final double a(Object obj, long j) {
        // Rebuilds the double from the raw 64 bits, so values such as -0.0 keep their sign bit
        // through d and back.
        return Double.longBitsToDouble(a.getLong(obj, j));
    }

    @Override // com.google.android.gms.internal.mlkit_genai_prompt.ec_2
    public final float b(Object obj, long j) {
        return Float.intBitsToFloat(a.getInt(obj, j));
    }

    @Override // com.google.android.gms.internal.mlkit_genai_prompt.ec_2
    public final void c(Object obj, long j, boolean z) {
        if (fc_2.f) {
            fc_2.f(obj, j, z);
        } else {
            fc_2.g(obj, j, z);
        }
    }

    @Override // com.google.android.gms.internal.mlkit_genai_prompt.ec_2
    public final void d(Object obj, long j, double d) {
        // Writes the bit pattern from doubleToLongBits, which a reverses with longBitsToDouble.
        a.putLong(obj, j, Double.doubleToLongBits(d));
    }

    @Override // com.google.android.gms.internal.mlkit_genai_prompt.ec_2
    public final void e(Object obj, long j, float f) {
        a.putInt(obj, j, Float.floatToIntBits(f));
    }

    @Override // com.google.android.gms.internal.mlkit_genai_prompt.ec_2
    public final boolean f(Object obj, long j) {
        // Uses the same fc_2.f choice as c, so reads and writes take matching paths.
        if (fc_2.f) {
            return fc_2.k(obj, j);
        }
        return fc_2.l(obj, j);
    }
}
