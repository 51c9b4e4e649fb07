/*
 * Holds DEFAULT_MODE, a compile-time int constant equal to zero.
 */
package app.core;

public abstract class FlagConstants {
    public static final int DEFAULT_MODE = 0;
}
