/*
 * Builds a table at class load that maps ContributionType ordinals 0, 1 and 2 to switch labels 1,
 * 2 and 3, so a switch can find a constant's label from its ordinal. Any ordinal left unset stays
 * 0 and matches no label.
 */
package app.ui;

import app.finance.ContributionType;

// Ordinal lookup table for switches over ContributionType
public abstract class ContributionTypeSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] map = new int[ContributionType.values().length];
        try {
            ContributionType fixed_pool = ContributionType.CONTRIBUTIONS;
            map[0] = 1;
        } catch (java.lang.NoSuchFieldError ignore) {
        }
        try {
            ContributionType fixed_pool = ContributionType.CONTRIBUTIONS;
            map[1] = 2;
        } catch (java.lang.NoSuchFieldError ignore) {
        }
        try {
            ContributionType fixed_pool = ContributionType.CONTRIBUTIONS;
            map[2] = 3;
        } catch (java.lang.NoSuchFieldError ignore) {
        }
        $EnumSwitchMapping$0 = map;
    }
}
