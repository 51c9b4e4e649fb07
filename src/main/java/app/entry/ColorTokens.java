/*
 * Holds fifteen long color tokens and one int, all fixed once in the static initializer. Six
 * tokens are copied from AppColors and nine come from m0_2.d applied to long literals. Five
 * getters expose a subset: secondary, onSurface, primary, success and error.
 */
package app.entry;

import com.talrara.gestionfinancesperso.presentation.theme.AppColors;
import app.graphics.m0_2;

public abstract class ColorTokens {
    public static final int defaultIndex;
    public static final long surface;
    public static final long onSurface;
    public static final long error;
    public static final long beigeLight;
    public static final long beige;
    public static final long beigeDark;
    public static final long primary;
    public static final long secondary;
    public static final long brown;
    public static final long success;
    public static final long tertiary;
    public static final long sand;
    public static final long outline;
    public static final long greenDark;
    public static final long greenLight;

    static {
        // Runs once, on first use of the class, so the AppColors fields are read at that moment
        // and kept here as primitive copies.
        defaultIndex = 0;
        surface = AppColors.surface;
        onSurface = AppColors.onSurface;
        error = m0_2.d(4294769397L);
        beigeLight = m0_2.d(4293912532L);
        beige = m0_2.d(4293056186L);
        beigeDark = m0_2.d(4292463528L);
        primary = AppColors.primary;
        secondary = AppColors.secondary;
        brown = m0_2.d(4285420848L);
        success = m0_2.d(4286209838L);
        tertiary = AppColors.tertiary;
        sand = m0_2.d(4294173654L);
        outline = AppColors.outline;
        greenDark = m0_2.d(4280244771L);
        greenLight = m0_2.d(4293456099L);
    }

    /**
     * Each getter returns its stored field, the same value as reading the public field directly.
     */
    public static long getSecondary() {
        return secondary;
    }

    public static long getOnSurface() {
        return onSurface;
    }

    public static long getPrimary() {
        return primary;
    }

    public static long getSuccess() {
        return success;
    }

    public static long getError() {
        return error;
    }
}
