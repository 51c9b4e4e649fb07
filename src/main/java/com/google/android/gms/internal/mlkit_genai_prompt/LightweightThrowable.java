/*
 * Throwable that carries only a message and skips stack-trace capture, which makes it cheap to
 * create.
 */
package com.google.android.gms.internal.mlkit_genai_prompt;

public final class LightweightThrowable extends Throwable {
    public LightweightThrowable(String str) {
        super(str);
    }

    @Override
    public final Throwable fillInStackTrace() {
        return this;
    }
}
