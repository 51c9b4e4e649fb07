/*
 * Shares one list of the preset step values 20, 30 and 50, in that order.
 */
package app.budget3;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class Presets {
    public static final List presetSteps = CollectionsKt.listOf(new Integer[]{20, 30, 50});
}
