/*
 * Each method always throws its exception with the caller's message; throwIllegalState and
 * throwInvalidState both throw IllegalStateException.
 */
package app.util;

public abstract class Preconditions {
    public static final void throwIllegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static final void throwIllegalState(String message) {
        throw new IllegalStateException(message);
    }

    public static final void throwInvalidState(String message) {
        throw new IllegalStateException(message);
    }
}
