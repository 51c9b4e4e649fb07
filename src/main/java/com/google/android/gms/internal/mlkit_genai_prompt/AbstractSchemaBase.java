/*
 * Empty abstract base class with no members of its own.
 */
package com.google.android.gms.internal.mlkit_genai_prompt;

public abstract class AbstractSchemaBase {
}
