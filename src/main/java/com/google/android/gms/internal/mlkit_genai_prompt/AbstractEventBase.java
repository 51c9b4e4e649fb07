/*
 * Empty abstract base class with no fields or methods to inherit.
 */
package com.google.android.gms.internal.mlkit_genai_prompt;

public abstract class AbstractEventBase {
}
