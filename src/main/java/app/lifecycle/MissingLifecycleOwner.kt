/*
 * Lambda that always throws IllegalStateException reporting no LocalLifecycleOwner.
 */
package app.lifecycle

internal val missingLifecycleOwner: () -> Nothing = {
    error("CompositionLocal LocalLifecycleOwner not present")
}
