/*
 * Scans the first count entries of an array and throws NullPointerException at the first null,
 * naming its index.
 */
package com.google.android.gms.internal.mlkit_genai_prompt;

import app.util2.ValueUtils;

public abstract class ArrayChecks {
    /**
     * count must not exceed elements.length; entries after count are not checked.
     */
    public static void checkElementsNotNull(int count, Object[] elements) {
        for (int index = 0; index < count; index++) {
            if (elements[index] == null) {
                throw new NullPointerException(ValueUtils.concatIntString(index, "at index "));
            }
        }
    }
}
