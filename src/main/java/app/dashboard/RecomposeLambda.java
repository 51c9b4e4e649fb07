/*
 * Captures the arguments of one EntryList call, so that invoking the object with a Composer
 * replays that call. index picks a switch branch, but both branches make the identical call, so
 * every index behaves the same.
 */
package app.dashboard;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import app.finance.Currency2;

import runtime.Composer;
import runtime.ComposerKt;

import kotlin.Unit;

/**
 * Composable lambda { EntryList(items, owner, title, onAction, $composer, changedFlags | 0x1) }.
 */
public final class RecomposeLambda implements Function2 {

    public final int index;
    public final List items;
    public final Currency2 owner;
    public final String title;
    public final Function1 onAction;
    public final int changedFlags;

    public RecomposeLambda(List items, Currency2 owner, String title, Function1 onAction, int changedFlags, int index) {
        this.index = index;
        this.items = items;
        this.owner = owner;
        this.title = title;
        this.onAction = onAction;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (this.index) {
            case 0:
                {
                    Composer c = (Composer) p0;
                    ((Integer) p1).intValue();
                    // The incoming Integer is unboxed and dropped. Instead, the captured
                    // changedFlags with its low bit set goes through updateChangedFlags, so with
                    // changedFlags 6 EntryList receives updateChangedFlags(7).
                    DashboardComposablesKt.EntryList(this.items, this.owner, this.title, this.onAction, c, ComposerKt.updateChangedFlags(this.changedFlags | 0x1));
                    break;
                }
            default:
                {
                    Composer c2 = (Composer) p0;
                    ((Integer) p1).intValue();
                    DashboardComposablesKt.EntryList(this.items, this.owner, this.title, this.onAction, c2, ComposerKt.updateChangedFlags(this.changedFlags | 0x1));
                    break;
                }
        }
        return Unit.INSTANCE;
    }
}
