/*
 * Abstract base class that declares nothing in its body.
 */
package com.google.android.gms.internal.mlkit_genai_prompt;

public abstract class AbstractResponseBase {
}
