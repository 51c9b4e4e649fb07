/*
 * Abstract base class whose body is empty; nothing is inherited.
 */
package com.google.android.gms.internal.mlkit_genai_prompt;

public abstract class AbstractTaskBase {
}
