/*
 * Tests whether a signed byte lies outside the UTF-8 continuation range.
 */
package app.core;

public abstract class Utf8Utils {
    public static boolean isNotContinuationByte(byte b) {
        // Continuation bytes 0x80 to 0xBF read as -128 to -65 when signed, so 0xBF (-65) gives
        // false and 0xC3 (-61) gives true.
        return b > -65;
    }
}
