/*
 * Captures a DafUiState and eight callbacks, six with one argument and two with none, and passes
 * them to PlanScreens.composableRiskScreen whenever it is invoked with an o_2. The Integer in the
 * second argument is unboxed but never passed on; the last argument is always d_2.X(1). Every kind
 * reaches the same call, and invoke returns Unit.INSTANCE.
 */
package app.ui.compose;

import ch.Function0;
import ch.Function1;
import ch.Function2;
import o0.d_2;
import o0.o_2;
import og.Unit;

public final class EightCallbackComposable implements Function2 {
    public final int kind;
    public final Function1 onA;
    public final Function1 onB;
    public final Function1 onC;
    public final Function1 onD;
    public final Function1 onE;
    public final Function1 onF;
    public final Function0 onG;
    public final Function0 onH;
    public final DafUiState state;

    /**
     * Callbacks are stored in the order received, and invoke passes them on in that same order, so
     * swapping two arguments here also swaps them in the composableRiskScreen call.
     */
    public EightCallbackComposable(DafUiState dafUiState, Function1 onA, Function1 onB, Function1 onC, Function1 onD, Function1 onE, Function1 onF, Function0 onG, Function0 onH, int i, int kind) {
        this.kind = kind;
        this.state = dafUiState;
        this.onA = onA;
        this.onB = onB;
        this.onC = onC;
        this.onD = onD;
        this.onE = onE;
        this.onF = onF;
        this.onG = onG;
        this.onH = onH;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The three cases differ only in the local variable name. Any kind beyond 1 takes the
        // default, which behaves the same way.
        switch (this.kind) {
            case 0:
                o_2 it = (o_2) obj;
                ((Integer) obj2).intValue();
                PlanScreens.composableRiskScreen(this.state, this.onA, this.onB, this.onC, this.onD, this.onE, this.onF, this.onG, this.onH, it, d_2.X(1));
                break;
            case 1:
                o_2 composer = (o_2) obj;
                ((Integer) obj2).intValue();
                PlanScreens.composableRiskScreen(this.state, this.onA, this.onB, this.onC, this.onD, this.onE, this.onF, this.onG, this.onH, composer, d_2.X(1));
                break;
            default:
                o_2 composer2 = (o_2) obj;
                ((Integer) obj2).intValue();
                PlanScreens.composableRiskScreen(this.state, this.onA, this.onB, this.onC, this.onD, this.onE, this.onF, this.onG, this.onH, composer2, d_2.X(1));
                break;
        }
        return Unit.INSTANCE;
    }
}
