/*
 * Builds once, at class load, a table from EntryStatus ordinal to a switch case number that other
 * code can index.
 */
package app.ui;

import app.finance.EntryStatus;

public abstract class FrequencyMap {

    // Switch case index for each EntryStatus ordinal.
    public static final int[] $SwitchMap$app$finance$EntryStatus;

    static {
        int[] iArr = new int[EntryStatus.values().length];
        try {
            // Ordinal 1 maps to 1, ordinal 0 to 2 and ordinal 2 to 3. Any other slot stays 0, and
            // a NoSuchFieldError also leaves its slot at 0.
            EntryStatus status = EntryStatus.PENDING;
            iArr[1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            EntryStatus status = EntryStatus.PENDING;
            iArr[0] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            EntryStatus status = EntryStatus.PENDING;
            iArr[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$app$finance$EntryStatus = iArr;
    }
}
