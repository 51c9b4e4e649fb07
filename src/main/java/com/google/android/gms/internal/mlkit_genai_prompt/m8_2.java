/*
 * Empty abstract type with no fields, methods or constructors declared here.
 */
package com.google.android.gms.internal.mlkit_genai_prompt;

public abstract class m8_2 {
}
