/*
 * Draws one part of a screen for a RotationState when invoked with a composer, chosen by variant.
 * Variants 0 and 1 call RistScreens.printScreen, 3 and 4 call RistScreensKt2.PendingTab, and 5, 6
 * and any other value call RistScreensKt.HeroCard, each with o0.d_2.X(1) as flags. Variant 2
 * instead draws the pending-tab title text itself from the model's pending declarations.
 */
package app.ui;

import app.core.StringResources;

import com.talrara.gestionfinancesperso.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TabPageAction implements Function2 {

    public final int variant;
    public final RotationState model;

    /**
     * The variant value passed here decides the branch in invoke, and passing 2 behaves the same
     * as the one-argument constructor.
     */
    public TabPageAction(RotationState rotationState, int mask, int variant) {
        this.variant = variant;
        this.model = rotationState;
    }

    /**
     * Fixes variant 2, the title-text branch.
     */
    public TabPageAction(RotationState model) {
        this.variant = 2;
        this.model = model;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.variant) {
            case 0:
                o0.o_2 composer = (o0.o_2) composerArg;
                ((Integer) changedArg).getClass();
                int changedFlags = o0.d_2.X(1);
                RistScreens.printScreen(this.model, composer, changedFlags);
                break;
            case 1:
                o0.o_2 composer2 = (o0.o_2) composerArg;
                ((Integer) changedArg).getClass();
                int changedFlags2 = o0.d_2.X(1);
                RistScreens.printScreen(this.model, composer2, changedFlags2);
                break;
            case 2:
                o0.o_2 composer3 = (o0.o_2) composerArg;
                // Only this branch reads the incoming flags. It draws unless their low two bits
                // equal 2 and composer3.C() is true, in which case it calls P() instead.
                if ((((Integer) changedArg).intValue() & 3) != 2 || !composer3.C()) {
                    // The size of getPendingDeclarations() fills the
                    // R.string.rist_conf_tab_pending format, so three pending entries pass Integer
                    // 3. The list must be non-null because size() is called on it.
                    l0.w8_2.b(StringResources.stringResource(R.string.rist_conf_tab_pending, new Object[]{Integer.valueOf(this.model.getPendingDeclarations().size())}, composer3), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer3, 0, 0, 131070);
                    break;
                } else {
                    composer3.P();
                }
                break;
            case 3:
                o0.o_2 composer4 = (o0.o_2) composerArg;
                ((Integer) changedArg).getClass();
                int changedFlags3 = o0.d_2.X(1);
                RistScreensKt2.PendingTab(this.model, composer4, changedFlags3);
                break;
            case 4:
                o0.o_2 composer5 = (o0.o_2) composerArg;
                ((Integer) changedArg).getClass();
                int changedFlags4 = o0.d_2.X(1);
                RistScreensKt2.PendingTab(this.model, composer5, changedFlags4);
                break;
            case 5:
                o0.o_2 composer6 = (o0.o_2) composerArg;
                ((Integer) changedArg).getClass();
                int changedFlags5 = o0.d_2.X(1);
                RistScreensKt.HeroCard(this.model, composer6, changedFlags5);
                break;
            case 6:
                o0.o_2 composer7 = (o0.o_2) composerArg;
                ((Integer) changedArg).getClass();
                int changedFlags6 = o0.d_2.X(1);
                RistScreensKt.HeroCard(this.model, composer7, changedFlags6);
                break;
            default:
                o0.o_2 composer8 = (o0.o_2) composerArg;
                ((Integer) changedArg).getClass();
                int changedFlags7 = o0.d_2.X(1);
                RistScreensKt.HeroCard(this.model, composer8, changedFlags7);
                break;
        }
        return Unit.INSTANCE;
    }
}
