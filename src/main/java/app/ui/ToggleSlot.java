/*
 * Forwards each two-argument invoke to HtmlUtils.stepScreen with the captured state, view model,
 * flag and action, plus the composer and d_2.X(7). Both kinds make the same call, and the int
 * argument is never tested.
 */
package app.ui;

import ch.a_2;
import ch.e_2;
import o0.d_2;
import o0.o_2;
import og.z_2;

public final class ToggleSlot implements e_2 {
    public final int kind;
    public final RistourneUiState state;
    public final FinanceViewModel viewModel;
    public final boolean flag;
    public final a_2 onAction;

    /**
     * kind is the last parameter and follows flags. Both are ints, so their order matters at call
     * sites.
     */
    public ToggleSlot(RistourneUiState ristourneUiState, FinanceViewModel financeViewModel, boolean z, a_2 function0, int flags, int i) {
        this.kind = i;
        this.state = ristourneUiState;
        this.viewModel = financeViewModel;
        this.flag = z;
        this.onAction = function0;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        o_2 composer;
        switch (this.kind) {
            case 0:
                composer = (o_2) obj;
                ((Integer) obj2).intValue();
                HtmlUtils.stepScreen(this.state, this.viewModel, this.flag, this.onAction, composer, d_2.X(7));
                return z_2.a;
            default:
                composer = (o_2) obj;
                ((Integer) obj2).intValue();
                HtmlUtils.stepScreen(this.state, this.viewModel, this.flag, this.onAction, composer, d_2.X(7));
                return z_2.a;
        }
    }
}
