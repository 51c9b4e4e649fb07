/*
 * Shows WealthComposablesKt.WealthSummaryCard for the held StateValue and Currency2, with the tap
 * callback and the composer it is invoked with. Both kind branches make the same call and return
 * og.z_2.a.
 */
package app.wealth;

import app.finance.Currency2;

import ch.a_2;
import ch.e_2;

import o0.d_2;

public final class SummaryContent implements e_2 {

    public final int kind;
    public final StateValue viewModel;
    public final a_2 onTap;
    public final Currency2 session;

    public SummaryContent(StateValue viewModel, Currency2 session, a_2 onTap, int unused, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.session = session;
        this.onTap = onTap;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        int kind = this.kind;
        o0.o_2 composer = (o0.o_2) composerObject;
        ((Integer) changedObject).getClass();
        switch (kind) {
            case 0:
                // The changed argument is only cast to Integer, and d_2.X always receives 1 here;
                // the constructor's unused int is not stored.
                int changed = d_2.X(1);
                WealthComposablesKt.WealthSummaryCard(viewModel, session, onTap, composer, changed);
                break;
            default:
                int changed2 = d_2.X(1);
                WealthComposablesKt.WealthSummaryCard(viewModel, session, onTap, composer, changed2);
                break;
        }
        return og.z_2.a;
    }
}
