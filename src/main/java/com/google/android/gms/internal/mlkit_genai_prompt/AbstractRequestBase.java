/*
 * Empty abstract class that contributes no fields or methods.
 */
package com.google.android.gms.internal.mlkit_genai_prompt;

public abstract class AbstractRequestBase {
}
