/*
 * Immutable value that holds a single int count and is compared, hashed and printed by that int
 * alone.
 */
package com.google.android.gms.internal.mlkit_genai_prompt;

import app.util2.ValueUtils;

public final class md_2 {
    public final int a;

    public md_2(int tokenCount) {
        this.a = tokenCount;
    }

    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof md_2)) {
            return false;
        }
        return this.a == ((md_2) other).a;
    }

    public final int hashCode() {
        // XOR with 1000003 mixes the count. For example, a count of 5 hashes to 1000006, and equal
        // counts always give equal hashes.
        return this.a ^ 1000003;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("TokenInfo{tokenCount=");
        return ValueUtils.appendIntAndString(this.a, "}", sb);
    }
}
