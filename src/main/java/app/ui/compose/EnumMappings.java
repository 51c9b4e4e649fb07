/*
 * Builds lookup tables at class load, each an int array as long as one enum's value list, where a
 * slot indexed by ordinal holds a 1-based case number and any slot left unset reads 0. The tables
 * are filled in a fixed order: RatingLevel, AdviceAction, Destination, HubSection, then
 * DisplayMode. Each write sits in its own try block, so a failure there leaves only that one slot
 * at 0 and the later writes still run. The class is abstract and has no instance members, so it is
 * reached only through its static field, which the static block assigns once.
 */
package app.ui.compose;

import app.finance.AdviceAction;
import app.finance.DisplayMode;
import app.finance.RatingLevel;

public abstract class EnumMappings {
    // Only the display-mode table ends up in this field; the other tables are built and dropped.
    public static final int[] $SwitchMap$app$finance$RatingLevel;

    static {
        // Every write uses a fixed index, so each enum needs more values than the largest index
        // used: four for RatingLevel, ten for AdviceAction, eleven for Destination and three for
        // HubSection. An index past the end throws ArrayIndexOutOfBoundsException, which the
        // NoSuchFieldError handlers do not catch.
        int[] ratingMap = new int[RatingLevel.values().length];
        try {
            ratingMap[0] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            // Reading the constant into a local makes this block throw NoSuchFieldError when that
            // constant is absent at run time. The catch then leaves slot 1 at 0, and the next
            // block still runs.
            RatingLevel level = RatingLevel.GOOD;
            ratingMap[1] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            RatingLevel level = RatingLevel.GOOD;
            ratingMap[2] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            RatingLevel level = RatingLevel.GOOD;
            ratingMap[3] = 4;
        } catch (NoSuchFieldError ignored) {}
        // These case numbers do not follow ordinal order: ordinal 6 maps to 1, ordinal 5 to 2 and
        // ordinal 0 to 4. A lookup by ordinal 0 therefore yields 4, not 1.
        int[] actionMap = new int[AdviceAction.values().length];
        try {
            actionMap[6] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            AdviceAction action = AdviceAction.ADD_INCOME_DATA;
            actionMap[5] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            AdviceAction action = AdviceAction.ADD_INCOME_DATA;
            actionMap[3] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            AdviceAction action = AdviceAction.ADD_INCOME_DATA;
            actionMap[0] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            AdviceAction action = AdviceAction.ADD_INCOME_DATA;
            actionMap[8] = 5;
        } catch (NoSuchFieldError ignored) {}
        try {
            AdviceAction action = AdviceAction.ADD_INCOME_DATA;
            actionMap[9] = 6;
        } catch (NoSuchFieldError ignored) {}
        try {
            AdviceAction action = AdviceAction.ADD_INCOME_DATA;
            actionMap[1] = 7;
        } catch (NoSuchFieldError ignored) {}
        try {
            AdviceAction action = AdviceAction.ADD_INCOME_DATA;
            actionMap[2] = 8;
        } catch (NoSuchFieldError ignored) {}
        try {
            AdviceAction action = AdviceAction.ADD_INCOME_DATA;
            actionMap[4] = 9;
        } catch (NoSuchFieldError ignored) {}
        try {
            AdviceAction action = AdviceAction.ADD_INCOME_DATA;
            actionMap[7] = 10;
        } catch (NoSuchFieldError ignored) {}
        // Ordinals 1 through 10 map to themselves, and ordinal 0 is set last, as 11.
        int[] destinationMap = new int[Destination.values().length];
        try {
            destinationMap[1] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            Destination destination = Destination.HUB;
            destinationMap[2] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            Destination destination = Destination.HUB;
            destinationMap[3] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            Destination destination = Destination.HUB;
            destinationMap[4] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            Destination destination = Destination.HUB;
            destinationMap[5] = 5;
        } catch (NoSuchFieldError ignored) {}
        try {
            Destination destination = Destination.HUB;
            destinationMap[6] = 6;
        } catch (NoSuchFieldError ignored) {}
        try {
            Destination destination = Destination.HUB;
            destinationMap[7] = 7;
        } catch (NoSuchFieldError ignored) {}
        try {
            Destination destination = Destination.HUB;
            destinationMap[8] = 8;
        } catch (NoSuchFieldError ignored) {}
        try {
            Destination destination = Destination.HUB;
            destinationMap[9] = 9;
        } catch (NoSuchFieldError ignored) {}
        try {
            Destination destination = Destination.HUB;
            destinationMap[10] = 10;
        } catch (NoSuchFieldError ignored) {}
        try {
            Destination destination = Destination.HUB;
            destinationMap[0] = 11;
        } catch (NoSuchFieldError ignored) {}
        int[] sectionMap = new int[HubSection.values().length];
        try {
            sectionMap[0] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            HubSection section = HubSection.ACCOUNTS;
            sectionMap[1] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            HubSection section = HubSection.ACCOUNTS;
            sectionMap[2] = 3;
        } catch (NoSuchFieldError ignored) {}
        // Only ordinal 0 receives a case number, 1, so every other DisplayMode ordinal reads as 0.
        int[] modeMap = new int[DisplayMode.values().length];
        try {
            modeMap[0] = 1;
        } catch (NoSuchFieldError ignored) {}
        // Assigned after all the try blocks, so the field is set even if every earlier write was
        // skipped by NoSuchFieldError.
        $SwitchMap$app$finance$RatingLevel = modeMap;
    }
}
