/*
 * An empty abstract base with only a public no-argument constructor.
 */
package com.google.android.gms.internal.mlkit_genai_prompt;

public abstract class c9_2 {
    public c9_2() {}
}
