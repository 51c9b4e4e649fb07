/*
 * The static initializer runs once when the class loads and leaves a single int array in the
 * public field. That array is sized from LenderType.values(), so it has one slot per LenderType
 * constant.
 */
package app.finance;

// Switch lookup table: maps LenderType ordinals to case indices.
public abstract class LenderTypeOrdinals {
    /**
     * Assigned once in the static block below. The array itself can still be written, so any store
     * into it changes every later lookup.
     */
    public static final int[] $SwitchMap$app$finance$PartyRole;

    static {
        int[] roleMap = new int[PartyRole.values().length];
        try {
            roleMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            PartyRole role = PartyRole.LENDER;
            roleMap[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            PartyRole role = PartyRole.LENDER;
            roleMap[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            PartyRole role = PartyRole.LENDER;
            roleMap[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            PartyRole role = PartyRole.LENDER;
            roleMap[4] = 5;
        } catch (NoSuchFieldError e) {}
        // Slots start at 0, so any LenderType constant not set below maps to 0, which is outside
        // the 1 and 2 assigned here.
        int[] lenderTypeMap = new int[LenderType.values().length];
        try {
            // LENDER_INSTITUTION gets 1 and LENDER_PRIVATE gets 2. Each write sits in its own
            // NoSuchFieldError catch, so a constant absent at runtime leaves its slot at 0 instead
            // of failing class loading.
            lenderTypeMap[LenderType.LENDER_INSTITUTION.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            lenderTypeMap[LenderType.LENDER_PRIVATE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$finance$PartyRole = lenderTypeMap;
    }
}
