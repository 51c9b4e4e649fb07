/*
 * Checks whether a byte range is well-formed UTF-8, first skipping an ASCII prefix and then
 * validating each multi-byte sequence's lead and continuation bytes as signed Java bytes. The
 * static block reads an environment variable and the UnsafeSupport flags; UNSAFE_UTF8_ENABLED is
 * set to zero.
 */
package com.google.android.gms.internal.mlkit_genai_prompt;

public abstract class Utf8Support {
    public static final int UNSAFE_UTF8_ENABLED;

    static {
        UNSAFE_UTF8_ENABLED = 0;
        boolean unsafeAllowed = true;
        // A SecurityException from getenv is ignored, which leaves unsafeAllowed true.
        try {
            if (System.getenv("PROTOBUF_DISABLE_UNSAFE_UTF8_PROCESSOR_FOR_TESTING") != null) {
                unsafeAllowed = false;
            }
        } catch (SecurityException unused) {
        }
        if (unsafeAllowed && UnsafeSupport.unsafeArraysSupported && UnsafeSupport.unsafeBuffersSupported) {
            int level = FactoryDefaults.level;
        }
    }

    /**
     * Checks bytes from index up to, but not including, limit, and returns true for an empty
     * range; a limit past the array's end can throw ArrayIndexOutOfBoundsException.
     */
    public static boolean isValidUtf8(byte[] bytes, int index, int limit) {
        // Non-negative bytes are ASCII; if every byte is ASCII, the range is valid.
        while (index < limit && bytes[index] >= 0) {
            index++;
        }
        if (index >= limit) {
            return true;
        }
        while (index < limit) {
            int next = index + 1;
            byte lead = bytes[index];
            if (lead < 0) {
                // A lead below -32 (0xE0) starts a two-byte sequence; a stray continuation byte
                // (-128 to -65) also lands here and fails the -62 test.
                if (lead < -32) {
                    // Two-byte sequence.
                    if (next >= limit) {
                        return false;
                    }
                    // Leads from -62 (0xC2) upward are the only legal two-byte leads, and the
                    // second byte must be a continuation, at most -65 (0xBF); for example, é as
                    // -61, -87 passes and index moves forward by 2.
                    if (lead >= -62) {
                        index = next + 1;
                        if (bytes[next] <= -65) {
                            continue;
                        }
                    }
                    return false;
                }
                // Leads from -32 to -17 (0xE0 to 0xEF) start three-byte sequences, which need two
                // more bytes before limit.
                if (lead < -16) {
                    // Three-byte sequence.
                    if (next >= limit - 1) {
                        return false;
                    }
                    int third = next + 1;
                    byte second = bytes[next];
                    // Rejects a second byte that is not a continuation, overlong forms (lead 0xE0
                    // with a second byte below 0xA0) and surrogates (lead 0xED with a second byte
                    // of 0xA0 or more).
                    if (second > -65 || (lead == -32 && second < -96) || (lead == -19 && second >= -96)) {
                        return false;
                    }
                    index = third + 1;
                    if (bytes[third] > -65) {
                        return false;
                    }
                } else {
                    // Four-byte sequence.
                    if (next >= limit - 2) {
                        return false;
                    }
                    int third = next + 1;
                    byte second = bytes[next];
                    // The shift test is zero only for leads 0xF0 to 0xF4 whose second byte keeps
                    // the code point within 0x10000 to 0x10FFFF. For F0 9F, (-16<<28) is 0 and
                    // -97+112 is 15, and 15>>30 is 0, so it is accepted; F0 80 gives -16>>30,
                    // which is -1, so it is rejected.
                    if (second <= -65 && (((lead << 28) + (second + 112)) >> 30) == 0) {
                        int fourth = third + 1;
                        if (bytes[third] <= -65) {
                            index = fourth + 1;
                            if (bytes[fourth] <= -65) {
                                continue;
                            }
                        }
                    }
                    return false;
                }
            } else {
                // An ASCII byte after a multi-byte sequence advances by one.
                index = next;
            }
        }
        return true;
    }
}
