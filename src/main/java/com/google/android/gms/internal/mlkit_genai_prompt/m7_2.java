/*
 * Unpacks b, c and d of a yi into three typed final fields; a value of the wrong type makes
 * construction fail with ClassCastException.
 */
package com.google.android.gms.internal.mlkit_genai_prompt;

public final class m7_2 {
    public final p7_2 a;
    public final n7_2 b;
    public final u7_2 c;

    public m7_2(yi source) {
        this.a = (p7_2) source.b;
        this.b = (n7_2) source.c;
        this.c = (u7_2) source.d;
    }
}
