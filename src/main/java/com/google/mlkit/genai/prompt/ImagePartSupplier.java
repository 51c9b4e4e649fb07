/*
 * A no-argument function whose invoke returns what the Registry singleton's get yields, and calls
 * get again on every invoke.
 */
package com.google.mlkit.genai.prompt;

import kotlin.jvm.functions.Function0;

import registry.Registry;

public final class ImagePartSupplier implements Function0 {
    @Override
    public final Object invoke() {
        ImagePart.Companion companion = ImagePart.Companion;
        return Registry.getInstance().get();
    }
}
