/*
 * Fills ordinal-to-label tables at class load for six enums. Each table is sized by its enum's
 * values(), so an index is a constant's ordinal and the entry is the case label a switch jumps to,
 * with 0 meaning no label. Each store sits in its own try block that ignores NoSuchFieldError, so
 * one failing entry leaves the other entries in place.
 */
package app.ui;

import app.finance.BillingMode;
import app.finance.Frequency;
import app.prefs.DisplayDensity;
import app.prefs.GoalCategory;

// Ordinal lookup tables for enum switches; only the InputField table is stored in the field
public abstract class EnumSwitchMaps {
    /**
     * Holds the InputField table once the static block finishes: ordinals 0 to 3 map to labels 1
     * to 4.
     */
    public static final int[] $EnumSwitchMapping$0;

    static {
        // FlowStep table: ordinals 0 through 13 map to labels 1 through 14, so the enum needs at
        // least fourteen constants for every store to stay in bounds. An out-of-range index throws
        // ArrayIndexOutOfBoundsException, which these catch blocks do not cover.
        int[] map = new int[FlowStep.values().length];
        try {
            // This first store names no constant, so it cannot raise NoSuchFieldError. The later
            // stores each read a constant first.
            map[0] = 1;
        } catch (java.lang.NoSuchFieldError ignore) {
        }
        try {
            FlowStep fixed_pool = FlowStep.START;
            map[1] = 2;
        } catch (java.lang.NoSuchFieldError ignore) {
        }
        try {
            FlowStep fixed_pool = FlowStep.START;
            map[2] = 3;
        } catch (java.lang.NoSuchFieldError ignore) {
        }
        try {
            FlowStep fixed_pool = FlowStep.START;
            map[3] = 4;
        } catch (java.lang.NoSuchFieldError ignore) {
        }
        try {
            FlowStep fixed_pool = FlowStep.START;
            map[4] = 5;
        } catch (java.lang.NoSuchFieldError ignore) {
        }
        try {
            FlowStep fixed_pool = FlowStep.START;
            map[5] = 6;
        } catch (java.lang.NoSuchFieldError ignore) {
        }
        try {
            FlowStep fixed_pool = FlowStep.START;
            map[6] = 7;
        } catch (java.lang.NoSuchFieldError ignore) {
        }
        try {
            FlowStep fixed_pool = FlowStep.START;
            map[7] = 8;
        } catch (java.lang.NoSuchFieldError ignore) {
        }
        try {
            FlowStep fixed_pool = FlowStep.START;
            map[8] = 9;
        } catch (java.lang.NoSuchFieldError ignore) {
        }
        try {
            FlowStep fixed_pool = FlowStep.START;
            map[9] = 10;
        } catch (java.lang.NoSuchFieldError ignore) {
        }
        try {
            FlowStep fixed_pool = FlowStep.START;
            map[10] = 11;
        } catch (java.lang.NoSuchFieldError ignore) {
        }
        try {
            FlowStep fixed_pool = FlowStep.START;
            map[11] = 12;
        } catch (java.lang.NoSuchFieldError ignore) {
        }
        try {
            FlowStep fixed_pool = FlowStep.START;
            map[12] = 13;
        } catch (java.lang.NoSuchFieldError ignore) {
        }
        try {
            FlowStep fixed_pool = FlowStep.START;
            map[13] = 14;
        } catch (java.lang.NoSuchFieldError ignore) {
        }
        // DisplayDensity table: ordinals 0, 1 and 2 map to labels 1, 2 and 3.
        int[] densityMap = new int[DisplayDensity.values().length];
        try {
            densityMap[0] = 1;
        } catch (java.lang.NoSuchFieldError ignore) {
        }
        try {
            DisplayDensity fixed_pool = DisplayDensity.COMFORTABLE;
            densityMap[1] = 2;
        } catch (java.lang.NoSuchFieldError ignore) {
        }
        try {
            DisplayDensity fixed_pool = DisplayDensity.COMFORTABLE;
            densityMap[2] = 3;
        } catch (java.lang.NoSuchFieldError ignore) {
        }
        // InputField table, the one later assigned to the field. Ordinal 2, for example, reads
        // label 3.
        int[] fieldMap = new int[InputField.values().length];
        try {
            fieldMap[0] = 1;
        } catch (java.lang.NoSuchFieldError ignore) {
        }
        try {
            InputField fixed_pool = InputField.AMOUNT;
            fieldMap[1] = 2;
        } catch (java.lang.NoSuchFieldError ignore) {
        }
        try {
            InputField fixed_pool = InputField.AMOUNT;
            fieldMap[2] = 3;
        } catch (java.lang.NoSuchFieldError ignore) {
        }
        try {
            InputField fixed_pool = InputField.AMOUNT;
            fieldMap[3] = 4;
        } catch (java.lang.NoSuchFieldError ignore) {
        }
        $EnumSwitchMapping$0 = fieldMap;
        // GoalCategory table: ordinals 0 through 7 map to labels 1 through 8.
        int[] goalMap = new int[GoalCategory.values().length];
        try {
            goalMap[0] = 1;
        } catch (java.lang.NoSuchFieldError ignore) {
        }
        try {
            GoalCategory fixed_pool = GoalCategory.SCHOOL;
            goalMap[1] = 2;
        } catch (java.lang.NoSuchFieldError ignore) {
        }
        try {
            GoalCategory fixed_pool = GoalCategory.SCHOOL;
            goalMap[2] = 3;
        } catch (java.lang.NoSuchFieldError ignore) {
        }
        try {
            GoalCategory fixed_pool = GoalCategory.SCHOOL;
            goalMap[3] = 4;
        } catch (java.lang.NoSuchFieldError ignore) {
        }
        try {
            GoalCategory fixed_pool = GoalCategory.SCHOOL;
            goalMap[4] = 5;
        } catch (java.lang.NoSuchFieldError ignore) {
        }
        try {
            GoalCategory fixed_pool = GoalCategory.SCHOOL;
            goalMap[5] = 6;
        } catch (java.lang.NoSuchFieldError ignore) {
        }
        try {
            GoalCategory fixed_pool = GoalCategory.SCHOOL;
            goalMap[6] = 7;
        } catch (java.lang.NoSuchFieldError ignore) {
        }
        try {
            GoalCategory fixed_pool = GoalCategory.SCHOOL;
            goalMap[7] = 8;
        } catch (java.lang.NoSuchFieldError ignore) {
        }
        // The Frequency table starts at ordinal 1: ordinal 1 maps to label 1 and ordinal 2 to
        // label 2. Ordinal 0 keeps 0 and so matches no label.
        int[] frequencyMap = new int[Frequency.values().length];
        try {
            frequencyMap[1] = 1;
        } catch (java.lang.NoSuchFieldError ignore) {
        }
        try {
            Frequency fixed_pool = Frequency.DAILY;
            frequencyMap[2] = 2;
        } catch (java.lang.NoSuchFieldError ignore) {
        }
        // The BillingMode table is filled out of ordinal order: ordinal 2 maps to label 1, ordinal
        // 0 to label 2 and ordinal 1 to label 3.
        int[] billingMap = new int[BillingMode.values().length];
        try {
            billingMap[2] = 1;
        } catch (java.lang.NoSuchFieldError ignore) {
        }
        try {
            // Each try reads a constant before its store. If that field is missing,
            // NoSuchFieldError skips only this one entry.
            BillingMode fixed_pool = BillingMode.PER_CONTRACT;
            billingMap[0] = 2;
        } catch (java.lang.NoSuchFieldError ignore) {
        }
        try {
            BillingMode fixed_pool = BillingMode.PER_CONTRACT;
            billingMap[1] = 3;
        } catch (java.lang.NoSuchFieldError ignore) {
        }
    }
}
