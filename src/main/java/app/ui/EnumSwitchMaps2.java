/*
 * Builds two static int tables, indexed by enum ordinal, that map EntryType and Frequency
 * constants to small case numbers starting at 1. Each array is sized from values().length, so any
 * slot that is never written stays 0. Each write sits in its own try that catches only
 * NoSuchFieldError, so one failing entry does not stop the others.
 */
package app.ui;

import app.finance.EntryType;
import app.finance.Frequency;

public abstract class EnumSwitchMaps2 {

    public static final int[] $SwitchMap$app$finance$EntryType;

    static {
        int[] entryTypeMap = new int[EntryType.values().length];
        try {
            entryTypeMap[1] = 1;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$app$finance$EntryType = entryTypeMap;
        int[] frequencyMap = new int[Frequency.values().length];
        try {
            // Frequency ordinals 0 to 6 map to 1 to 7 in turn, so ordinal 3 gives 4. The array
            // length bounds these writes, so Frequency needs at least seven constants.
            frequencyMap[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            Frequency daily = Frequency.DAILY;
            frequencyMap[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            Frequency daily = Frequency.DAILY;
            frequencyMap[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            Frequency daily = Frequency.DAILY;
            frequencyMap[3] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            Frequency daily = Frequency.DAILY;
            frequencyMap[4] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            Frequency daily = Frequency.DAILY;
            frequencyMap[5] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            Frequency daily = Frequency.DAILY;
            frequencyMap[6] = 7;
        } catch (NoSuchFieldError e) {
        }
    }
}
