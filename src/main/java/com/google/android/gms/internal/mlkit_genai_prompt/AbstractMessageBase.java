/*
 * Empty abstract base class; subclasses gain no state or behaviour here.
 */
package com.google.android.gms.internal.mlkit_genai_prompt;

public abstract class AbstractMessageBase {
}
