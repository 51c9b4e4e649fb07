/*
 * Stores the inputs of one of three screens (an accelerator lever panel, an envelope forecast or a
 * commitment edit scaffold) and draws that screen when invoked with a composer. Each constructor
 * fixes selector 0, 1 or 2. invoke casts the general slots primary, secondary, maps, extras,
 * firstOp and secondOp back to the types that screen needs, while action and finalOp are passed as
 * stored. Any selector other than 0 and 1 takes the commitment branch. invoke always returns
 * Unit.INSTANCE.
 */
package app.ui.compose;

import java.util.LinkedHashMap;

import app.commitment.CommitmentsScreenKt;
import app.commitment.CommitmentsUiState;
import app.envelope.EnvelopeDetailUiState;
import app.envelope.ForecastComposables;
import app.finance.AcceleratorLever;
import app.finance.Currency2;
import ch.Function0;
import ch.Function1;
import ch.Function2;
import o0.Composer;
import og.Unit;

public final class ConfigActionDispatcher implements Function2 {
    /**
     * The meaning of these slots depends on the selector. In branch 0 they are the lever, the
     * currency and two LinkedHashMaps. In branches 1 and 2, primary is a UI state and secondary,
     * maps and extras are Function1 callbacks.
     */
    public final Object primary;
    public final Object secondary;
    public final Object maps;
    public final Object extras;
    public final Function0 action;
    /**
     * These are typed as og.e_2 so that each constructor can store its own kind of function here.
     * Branch 0 casts both to Function0, branch 1 casts firstOp to Function1 and secondOp to
     * ch.f_2, and branch 2 casts firstOp to Function0 and secondOp to Function1.
     */
    public final og.e_2 firstOp;
    public final og.e_2 secondOp;
    public final Function1 finalOp;
    /**
     * Branches 1 and 2 pass flags | 1 through o0.d_2.X. Branch 0 passes flags as the panel's first
     * argument and gives o0.d_2.X a constant 1.
     */
    public final int flags;
    public final int selector;

    /**
     * Selector 0. The two LinkedHashMaps go into maps and extras, and the two Function0 values go
     * into firstOp and secondOp.
     */
    public ConfigActionDispatcher(int flags, AcceleratorLever primary, Currency2 secondary, LinkedHashMap maps, LinkedHashMap extras, Function0 action, Function0 firstOp, Function0 secondOp, Function1 finalOp, int defaultMask) {
        this.selector = 0;
        this.flags = flags;
        this.primary = primary;
        this.secondary = secondary;
        this.maps = maps;
        this.extras = extras;
        this.action = action;
        this.firstOp = firstOp;
        this.secondOp = secondOp;
        this.finalOp = finalOp;
    }

    /**
     * Selector 1. The parameters match the order in which ForecastContent receives them (primary,
     * action, finalOp, secondary, maps, extras, firstOp, secondOp), so a change here must be
     * mirrored in branch 1.
     */
    public ConfigActionDispatcher(EnvelopeDetailUiState primary, Function0 action, Function1 finalOp, Function1 secondary, Function1 maps, Function1 extras, Function1 firstOp, ch.f_2 secondOp, int flags) {
        this.selector = 1;
        this.primary = primary;
        this.action = action;
        this.finalOp = finalOp;
        this.secondary = secondary;
        this.maps = maps;
        this.extras = extras;
        this.firstOp = firstOp;
        this.secondOp = secondOp;
        this.flags = flags;
    }

    /**
     * Selector 2. The seventh parameter (a Function1) is stored in secondOp and the eighth (a
     * Function0) in firstOp. CommitmentEditScaffold takes secondOp before firstOp, so it sees this
     * parameter order.
     */
    public ConfigActionDispatcher(CommitmentsUiState primary, Function0 action, Function1 finalOp, Function1 secondary, Function1 maps, Function1 extras, Function1 secondOp, Function0 firstOp, int flags) {
        this.selector = 2;
        this.primary = primary;
        this.action = action;
        this.finalOp = finalOp;
        this.secondary = secondary;
        this.maps = maps;
        this.extras = extras;
        this.secondOp = secondOp;
        this.firstOp = firstOp;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // The default label serves selector 2 and also any other value, because the constructors
        // only ever set 0, 1 or 2.
        switch (this.selector) {
            case 0: {
                AcceleratorLever primary = (AcceleratorLever)this.primary;
                Currency2 secondary = (Currency2)this.secondary;
                LinkedHashMap maps = (LinkedHashMap)this.maps;
                LinkedHashMap extras = (LinkedHashMap)this.extras;
                Function0 firstOp = (Function0)this.firstOp;
                Function0 secondOp = (Function0)this.secondOp;
                Composer composer = (Composer)composerArg;
                ((Integer)changedArg).intValue();
                ScreenBuilderKt.AcceleratorLeverPanel(this.flags, primary, secondary, maps, extras, this.action, firstOp, secondOp, this.finalOp, composer, o0.d_2.X(1));
                break;
            }
            case 1: {
                EnvelopeDetailUiState primary = (EnvelopeDetailUiState)this.primary;
                Function1 secondary = (Function1)this.secondary;
                Function1 maps = (Function1)this.maps;
                Function1 extras = (Function1)this.extras;
                Function1 firstOp = (Function1)this.firstOp;
                ch.f_2 secondOp = (ch.f_2)this.secondOp;
                Composer composer = (Composer)composerArg;
                ((Integer)changedArg).intValue();
                ForecastComposables.ForecastContent(primary, this.action, this.finalOp, secondary, maps, extras, firstOp, secondOp, composer, o0.d_2.X(this.flags | 1));
                break;
            }
            default: {
                CommitmentsUiState primary = (CommitmentsUiState)this.primary;
                Function1 secondary = (Function1)this.secondary;
                Function1 maps = (Function1)this.maps;
                Function1 extras = (Function1)this.extras;
                Function1 secondOp = (Function1)this.secondOp;
                Function0 firstOp = (Function0)this.firstOp;
                Composer composer = (Composer)composerArg;
                ((Integer)changedArg).intValue();
                CommitmentsScreenKt.CommitmentEditScaffold(primary, this.action, this.finalOp, secondary, maps, extras, secondOp, firstOp, composer, o0.d_2.X(this.flags | 1));
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
