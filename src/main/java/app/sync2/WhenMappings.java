/*
 * Builds lookup tables from enum ordinals to small case numbers. The ViewMode table maps ordinal 2
 * to 1 and leaves other ordinals at 0, and the TransactionType table maps ordinals 0 and 1 to 1
 * and 2.
 */
package app.sync2;

import app.finance.TransactionType;
import app.finance.ViewMode;

public abstract class WhenMappings {
    public static final int[] $SwitchMap$app$finance$ViewMode;

    static {
        int[] modes = new int[ViewMode.values().length];
        try {
            modes[2] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$finance$ViewMode = modes;
        int[] types = new int[TransactionType.values().length];
        try {
            types[0] = 1;
        } catch (NoSuchFieldError e) {}
        // Each store has its own try, so a NoSuchFieldError from a missing enum constant leaves
        // the other entries set and the class still loads.
        try {
            TransactionType expense = TransactionType.EXPENSE;
            types[1] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
