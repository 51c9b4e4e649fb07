/*
 * Routes each two-argument invoke to one HtmlUtils section renderer chosen by kind. Every call
 * passes the captured RistourneUiState and FinanceViewModel, the composer and d_2.X(7). Kinds
 * share renderers in pairs: 0 and 1 render mode, 2 and 3 amounts, 4 and 5 join amount, and 6 and 7
 * people. Kinds 8 to 12 render start, deadline, summary, scan and review. No branch tests the int
 * argument, so the chosen section renders on every call.
 */
package app.ui;

import ch.e_2;
import o0.d_2;
import o0.o_2;
import og.z_2;

public final class FieldSlot implements e_2 {
    public final int kind;
    public final RistourneUiState state;
    public final FinanceViewModel viewModel;

    /**
     * flags comes before kind, and both are ints. A kind outside 0 to 12 does not fail; it falls
     * back to summarySection.
     */
    public FieldSlot(RistourneUiState ristourneUiState, FinanceViewModel financeViewModel, int flags, int i) {
        this.kind = i;
        this.state = ristourneUiState;
        this.viewModel = financeViewModel;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        o_2 composer;
        // Because the first four sections each have two kinds, changing one of a pair, for example
        // kind 2, leaves its twin kind 3 on the old renderer.
        switch (this.kind) {
            case 0:
                composer = (o_2) obj;
                ((Integer) obj2).intValue();
                HtmlUtils.modeSection(this.state, this.viewModel, composer, d_2.X(7));
                return z_2.a;
            case 1:
                composer = (o_2) obj;
                ((Integer) obj2).intValue();
                HtmlUtils.modeSection(this.state, this.viewModel, composer, d_2.X(7));
                return z_2.a;
            case 2:
                composer = (o_2) obj;
                ((Integer) obj2).intValue();
                HtmlUtils.amountsSection(this.state, this.viewModel, composer, d_2.X(7));
                return z_2.a;
            case 3:
                composer = (o_2) obj;
                ((Integer) obj2).intValue();
                HtmlUtils.amountsSection(this.state, this.viewModel, composer, d_2.X(7));
                return z_2.a;
            case 4:
                composer = (o_2) obj;
                ((Integer) obj2).intValue();
                HtmlUtils.joinAmountSection(this.state, this.viewModel, composer, d_2.X(7));
                return z_2.a;
            case 5:
                composer = (o_2) obj;
                ((Integer) obj2).intValue();
                HtmlUtils.joinAmountSection(this.state, this.viewModel, composer, d_2.X(7));
                return z_2.a;
            case 6:
                composer = (o_2) obj;
                ((Integer) obj2).intValue();
                HtmlUtils.peopleSection(this.state, this.viewModel, composer, d_2.X(7));
                return z_2.a;
            case 7:
                composer = (o_2) obj;
                ((Integer) obj2).intValue();
                HtmlUtils.peopleSection(this.state, this.viewModel, composer, d_2.X(7));
                return z_2.a;
            case 8:
                composer = (o_2) obj;
                ((Integer) obj2).intValue();
                HtmlUtils.startSection(this.state, this.viewModel, composer, d_2.X(7));
                return z_2.a;
            case 9:
                composer = (o_2) obj;
                ((Integer) obj2).intValue();
                // Kind 9 is the only route to deadlineSection.
                HtmlUtils.deadlineSection(this.state, this.viewModel, composer, d_2.X(7));
                return z_2.a;
            case 10:
                composer = (o_2) obj;
                ((Integer) obj2).intValue();
                HtmlUtils.summarySection(this.state, this.viewModel, composer, d_2.X(7));
                return z_2.a;
            case 11:
                composer = (o_2) obj;
                ((Integer) obj2).intValue();
                HtmlUtils.scanSection(this.state, this.viewModel, composer, d_2.X(7));
                return z_2.a;
            case 12:
                composer = (o_2) obj;
                ((Integer) obj2).intValue();
                HtmlUtils.reviewSection(this.state, this.viewModel, composer, d_2.X(7));
                return z_2.a;
            // The default covers 13 and every negative or larger kind, and renders the same
            // section as kind 10.
            default:
                composer = (o_2) obj;
                ((Integer) obj2).intValue();
                HtmlUtils.summarySection(this.state, this.viewModel, composer, d_2.X(7));
                return z_2.a;
        }
    }
}
