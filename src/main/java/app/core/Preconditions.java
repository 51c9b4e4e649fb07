/*
 * Assertion helpers that throw AssertionError with a formatted message when a check fails.
 */
package app.core;

public abstract class Preconditions {
    /**
     * For example, fail("x=%d", 3) throws "INTERNAL ASSERTION FAILED: x=3". A format mismatch
     * throws from String.format instead.
     */
    public static void fail(String message, Object... args) {
        throw new AssertionError("INTERNAL ASSERTION FAILED: " + String.format(message, args));
    }

    public static void checkArgument(boolean expr, String message, Object... args) {
        if (!expr) {
            fail(message, args);
        }
    }

    public static void checkNotNull(Object obj, String message, Object... args) {
        if (obj == null) {
            fail(message, args);
        }
    }
}
