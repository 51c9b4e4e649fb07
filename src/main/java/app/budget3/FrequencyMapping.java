/*
 * Builds two tables from enum ordinals to switch case numbers, once, when the class is
 * initialised. The Frequency table is published through the static field, and the SpendingCategory
 * table is filled the same way.
 */
package app.budget3;

import app.finance.Frequency;

/** Switch tables over the ordinals of {@link Frequency} and {@link SpendingCategory}. */
public abstract class FrequencyMapping {
    public static final int[] $SwitchMap$app$finance$Frequency;

    static {
        // Ordinal k maps to k + 1 for k from 0 to 6, so Frequency needs at least seven constants.
        // The handlers catch only NoSuchFieldError, so an index past the end throws
        // ArrayIndexOutOfBoundsException out of the initialiser.
        int[] frequencies = new int[Frequency.values().length];
        try {
            frequencies[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            frequencies[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            frequencies[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            frequencies[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            frequencies[4] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            frequencies[5] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            frequencies[6] = 7;
        } catch (NoSuchFieldError e) {}
        int[] categories = new int[SpendingCategory.values().length];
        try {
            categories[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            categories[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            // Ordinal 4 gets case 3, while ordinals 2 and 3 keep the default 0.
            categories[4] = 3;
        } catch (NoSuchFieldError e) {}
        // Only the frequency table is published through the field.
        $SwitchMap$app$finance$Frequency = frequencies;
    }
}
