package app.budget3;

import java.util.List;

import app.util.ListUtils;

public final class Presets {
    /**
     * Shared by every caller; entries are kept in this order.
     */
    public static final List presetSteps = ListUtils.listOf(new Integer[]{20, 30, 50});
}
