/*
 * A static initializer builds int arrays indexed by enum ordinal that translate enum positions
 * into branch numbers starting at 1. Slots that are never written stay 0. The SettingsSection
 * table is stored in WhenMappings. The income type and account type tables are filled in the same
 * way inside the initializer.
 */
package app.settings;

import app.finance.AccountType;
import app.finance.IncomeType;

// Ordinal-to-branch tables for switches over these enums.
public abstract class SwitchMaps {
    /**
     * Indexed by SettingsSection ordinal. Each value is a branch number, with 0 meaning no listed
     * branch.
     */
    public static final int[] WhenMappings;

    static {
        // Sized from values().length, so it has one slot per SettingsSection constant.
        int[] sectionMap = new int[SettingsSection.values().length];
        // Each write sits in its own try, so a NoSuchFieldError there leaves only that slot at 0
        // and the remaining slots still fill.
        try {
            sectionMap[0] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            SettingsSection section = SettingsSection.SUBSCRIPTION;
            sectionMap[1] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            SettingsSection section = SettingsSection.SUBSCRIPTION;
            sectionMap[2] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            SettingsSection section = SettingsSection.SUBSCRIPTION;
            sectionMap[3] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            SettingsSection section = SettingsSection.SUBSCRIPTION;
            sectionMap[4] = 5;
        } catch (NoSuchFieldError ignored) {}
        try {
            SettingsSection section = SettingsSection.SUBSCRIPTION;
            sectionMap[5] = 6;
        } catch (NoSuchFieldError ignored) {}
        // The ordinals are not written in order. Ordinal 9 gets 7, then ordinals 6, 7, 10 and 8
        // get 8 to 11. For example, ordinal 10 maps to branch 10 and ordinal 8 maps to branch 11.
        try {
            SettingsSection section = SettingsSection.SUBSCRIPTION;
            sectionMap[9] = 7;
        } catch (NoSuchFieldError ignored) {}
        try {
            SettingsSection section = SettingsSection.SUBSCRIPTION;
            sectionMap[6] = 8;
        } catch (NoSuchFieldError ignored) {}
        try {
            SettingsSection section = SettingsSection.SUBSCRIPTION;
            sectionMap[7] = 9;
        } catch (NoSuchFieldError ignored) {}
        try {
            SettingsSection section = SettingsSection.SUBSCRIPTION;
            sectionMap[10] = 10;
        } catch (NoSuchFieldError ignored) {}
        try {
            SettingsSection section = SettingsSection.SUBSCRIPTION;
            sectionMap[8] = 11;
        } catch (NoSuchFieldError ignored) {}
        WhenMappings = sectionMap;
        // In the income type table, ordinal 1 maps to 1, 3 to 2, 2 to 3 and 0 to 4.
        int[] incomeTypeMap = new int[IncomeType.values().length];
        try {
            incomeTypeMap[1] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            IncomeType incomeType = IncomeType.UNKNOWN;
            incomeTypeMap[3] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            IncomeType incomeType = IncomeType.UNKNOWN;
            incomeTypeMap[2] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            IncomeType incomeType = IncomeType.UNKNOWN;
            incomeTypeMap[0] = 4;
        } catch (NoSuchFieldError ignored) {}
        // In the account type table, ordinals 0 through 5 map to 1 through 6 in order; for
        // example, ordinal 4 gives 5.
        int[] accountTypeMap = new int[AccountType.values().length];
        try {
            accountTypeMap[0] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            AccountType accountType = AccountType.BANK;
            accountTypeMap[1] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            AccountType accountType = AccountType.BANK;
            accountTypeMap[2] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            AccountType accountType = AccountType.BANK;
            accountTypeMap[3] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            AccountType accountType = AccountType.BANK;
            accountTypeMap[4] = 5;
        } catch (NoSuchFieldError ignored) {}
        try {
            AccountType accountType = AccountType.BANK;
            accountTypeMap[5] = 6;
        } catch (NoSuchFieldError ignored) {}
    }
}
