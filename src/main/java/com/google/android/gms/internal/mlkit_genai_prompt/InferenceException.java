package com.google.android.gms.internal.mlkit_genai_prompt;

/**
 * Final BaseFailure subtype that adds no members of its own.
 */
public final class InferenceException extends BaseFailure {
}
