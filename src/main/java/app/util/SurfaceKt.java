/*
 * Composable wrapper that resolves default arguments and forwards everything to ScrollableList
 * inside a restart group. It first folds the changed and defaults masks into a dirty bitmask. It
 * skips the body when no slot reports a change and the composer may skip. Otherwise it fills in
 * defaults: an empty modifier, a remembered list state, zero padding, top arrangement, start
 * alignment and a fling behaviour remembered against the current density. After the group ends, it
 * registers a restart lambda that captures the resolved arguments so the call can be replayed.
 */
package app.util;

public abstract class SurfaceKt {
    public static final void Surface(int changed, int defaults, app.coroutine.HorizontalAlignment alignment, app.coroutine.Modifier2 m2,
            functions.Function1 block, runtime.Composer composer, gestures.DefaultFlingBehavior flingBehavior,
            layout.VerticalArrangement arrangement, layout.SwitchColors switchColors, lazy.ListState state, boolean flag) {
        // The fixed key identifies this call site's restart group; the group must close with
        // endRestartGroup below on every path.
        composer.startRestartGroup(-740714857);
        // Bit flags record which arguments changed and which take their defaults.
        int modifierDefault = defaults & 1;
        // For a defaulted modifier the slot is set to 6 without comparing. If the caller left the
        // slot unknown, composer.changed gives 4 for changed or 2 for unchanged.
        int dirty;
        app.coroutine.Modifier2 modifier;
        if (modifierDefault != 0) {
            dirty = changed | 6;
            modifier = m2;
        } else if ((changed & 6) == 0) {
            modifier = m2;
            dirty = (composer.changed(m2) ? 4 : 2) | changed;
        } else {
            modifier = m2;
            dirty = changed;
        }
        int stateBits;
        lazy.ListState listState;
        // The state slot gets 32 when the argument changed and 16 otherwise; a defaulted state
        // always counts as unchanged.
        if ((defaults & 2) == 0) {
            listState = state;
            if (composer.changed(state)) {
                stateBits = 32;
            } else {
                stateBits = 16;
            }
        } else {
            listState = state;
            stateBits = 16;
        }
        int dirtyWithState = dirty | stateBits;
        int paddingDefault = defaults & 4;
        layout.SwitchColors padding;
        // A defaulted padding sets both slot bits, 0x180. An unknown slot is compared, giving 256
        // if changed or 128 if unchanged.
        if (paddingDefault != 0) {
            dirtyWithState |= 0x180;
            padding = switchColors;
        } else if ((changed & 0x180) == 0) {
            padding = switchColors;
            dirtyWithState |= composer.changed(switchColors) ? 256 : 128;
        } else {
            padding = switchColors;
        }
        // The 0xc00 slot is set outright, so it never reports a change.
        int dirtyWithPadding = dirtyWithState | 0xc00;
        layout.VerticalArrangement verticalArrangement;
        // The arrangement is compared only when the caller's slot is unknown; a defaulted
        // arrangement counts as unchanged, 8192.
        if ((changed & 0x6000) == 0) {
            int arrangementBits;
            if ((defaults & 0x10) == 0) {
                verticalArrangement = arrangement;
                if (composer.changed(arrangement)) {
                    arrangementBits = 16384;
                } else {
                    arrangementBits = 8192;
                }
            } else {
                verticalArrangement = arrangement;
                arrangementBits = 8192;
            }
            dirtyWithPadding |= arrangementBits;
        } else {
            verticalArrangement = arrangement;
        }
        // 0xcb0000 fills further slots outright. The block slot gets 0x4000000 if its instance
        // changed and 0x2000000 otherwise.
        int dirtyAll = dirtyWithPadding | 0xcb0000 | (composer.changedInstance(block) ? 67108864 : 33554432);
        app.coroutine.HorizontalAlignment horizontalAlignment;
        gestures.DefaultFlingBehavior fling;
        // The mask 0x2492493 tests bit 0 and the low bit of all nine three-bit slots. Skipping
        // needs bit 0 clear and every low bit set, meaning no slot reports a change.
        if ((0x2492493 & dirtyAll) == 38347922 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            horizontalAlignment = alignment;
            fling = flingBehavior;
        } else {
            composer.startDefaults();
            int finalDirty;
            // With bit 0 of changed set and valid defaults, the earlier defaults are kept, and
            // only the dirty bits of defaulted slots are cleared.
            if ((changed & 1) != 0 && !composer.getDefaultsInvalid()) {
                composer.skipToGroupEnd();
                if ((defaults & 2) != 0) {
                    dirtyAll &= ~0x70;
                }
                // Clears the arrangement slot, 0xe000, when it is defaulted, and always clears
                // 0x380000, matching the other branch.
                finalDirty = ((defaults & 0x10) != 0 ? dirtyAll & ~0xe000 : dirtyAll) & ~0x380000;
                horizontalAlignment = alignment;
                fling = flingBehavior;
            } else {
                modifier = modifierDefault != 0 ? app.coroutine.FillModifier.EMPTY : modifier;
                if ((defaults & 2) != 0) {
                    listState = lazy.ListStates.remember(composer);
                    dirtyAll &= ~0x70;
                }
                // A defaulted padding is built from four zero values.
                if (paddingDefault != 0) {
                    float zero = 0;
                    padding = new layout.SwitchColors(zero, zero, zero, zero);
                }
                if ((defaults & 0x10) != 0) {
                    layout.TopArrangement top = layout.Arrangements.TOP;
                    dirtyAll &= ~0xe000;
                    verticalArrangement = top;
                }
                ui.BiasAlignment start = ui.Alignments.START;
                float friction = foundation.SplineDecayDefaults.FRICTION;
                // The decay spec is rebuilt only when the density value changed or nothing has
                // been remembered yet.
                unit.Density density = (unit.Density) composer.consume(platform.CompositionLocals.LOCAL_DENSITY);
                boolean densityChanged = composer.changedFloat(density.getDensity());
                Object rememberedSpec = composer.rememberedValue();
                runtime.ComposerSentinel empty = runtime.ComposerEmpty.INSTANCE;
                if (densityChanged || rememberedSpec == empty) {
                    foundation.SplineDecay decay = new foundation.SplineDecay(density);
                    rememberedSpec = new animation.DecayAnimationSpec(decay);
                    composer.updateRememberedValue(rememberedSpec);
                }
                animation.DecayAnimationSpec decaySpec = (animation.DecayAnimationSpec) rememberedSpec;
                boolean specChanged = composer.changed(decaySpec);
                Object rememberedFling = composer.rememberedValue();
                // The fling behaviour is remembered against the decay spec, so a density change
                // replaces it as well.
                if (specChanged || rememberedFling == empty) {
                    rememberedFling = new gestures.DefaultFlingBehavior(decaySpec);
                    composer.updateRememberedValue(rememberedFling);
                }
                fling = (gestures.DefaultFlingBehavior) rememberedFling;
                finalDirty = dirtyAll & ~0x380000;
                horizontalAlignment = start;
                // This branch sets alignment to start and flag to true whatever the caller passed.
                flag = true;
            }
            composer.endDefaults();
            // Repacks the dirty slots into ScrollableList's two changed masks. The low slots pass
            // through, a left shift by 15 moves one slot to the top bits, and a right shift by 18
            // feeds the second mask.
            ScrollableListKt.ScrollableList(finalDirty & 0xe | 0x6000 | finalDirty & 0x70 | finalDirty & 0x380 | 0x6180c00 | finalDirty << 15 & 0x70000000,
                    finalDirty >> 18 & 0x380, horizontalAlignment, modifier, block, composer, fling, verticalArrangement, padding, listState, flag);
        }
        runtime.RecomposeScope scope = composer.endRestartGroup();
        // A non-null scope gets a lambda that replays Surface with the resolved values and the
        // original changed and defaults masks.
        if (scope != null) {
            scope.updateBlock = new lazy.ListRestartLambda(modifier, listState, padding, verticalArrangement, horizontalAlignment, fling, flag, block, changed, defaults);
        }
    }
}
