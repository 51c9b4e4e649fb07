/*
 * Suspending-style operations on cached contexts: create from a request, then delete, get or list
 * by name. Each takes a Continuation and returns Object.
 */
package com.google.mlkit.genai.prompt;

import com.google.mlkit.genai.common.GenAiException;

import coroutine.context.Continuation;

public interface Caches {
    Object create(CreateCachedContextRequest request, Continuation frame) throws GenAiException;

    Object delete(String name, Continuation $completion);

    Object get(String name, Continuation $completion);

    Object list(Continuation $completion);
}
