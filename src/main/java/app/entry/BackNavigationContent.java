/*
 * Builds the back and follow-up controls of the entry flow, chosen by modeId. Modes 0, 1 and the
 * default each show an icon button labelled with the entry_back string, and a click calls goBack
 * on the view model. Mode 2 calls t3.n with a click that calls continueFollowup. Each branch
 * reuses the stored click function and rebuilds it only when composer.i reports the view model as
 * changed or composer.L returns k_2.a.
 */
package app.entry;

import ch.a_2;
import ch.e_2;
import com.talrara.gestionfinancesperso.R;
import app.core.a8_2;
import app.core.da_2;
import app.ui.focus.h_2;
import l0.t3;
import font.style.f_2;
import o0.k_2;
import o0.o_2;
import og.z_2;

/**
 * Content lambdas for EntryAmountStep, EntryDetailsStep, EntryFollowups, EntryScreen
 */

public final class BackNavigationContent implements e_2 {

    /**
     * Any value other than 0, 1 or 2 reaches the default branch.
     */
    public final int modeId;
    public final BudgetViewModel viewModel;

    public BackNavigationContent(BudgetViewModel viewModel, int i) {
        this.modeId = i;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch(modeId) {
    case 0:
        {
        o_2 composer = (o_2) obj;
        // Calls composer.P instead of drawing when the low two bits of the second argument equal 2
        // and composer.C returns true. For example, 6 & 3 = 2.
        if ((((Integer) obj2).intValue() & 3) == 2 && composer.C()) {
        composer.P();
        }else {
        f_2 icon = da_2.a();
        String str = a8_2.a(R.string.entry_back, composer);
        BudgetViewModel viewModel = this.viewModel;
        boolean changed = composer.i(viewModel);
        Object remembered = composer.L();
        // remember the goBack reference until the view model changes
        if (changed || remembered == k_2.a) {
        // Only this last argument differs between the goBack branches: 3 here, 4 in mode 1 and 1
        // in the default.
        remembered = new h_2(0, viewModel, BudgetViewModel.class, "goBack", "goBack()V", 0, 3);
        composer.e0(remembered);
        }
        // The cast works because this branch only ever stores an h_2 through e0 before reading it
        // back.
        a_2 function0 = (a_2) ((ih.e_2) remembered);
        EntryFormKt.IconButtonWithDescription(icon, str, function0, composer, 0);
        }
        return z_2.a;
    }
    case 1:
        {
        o_2 composer = (o_2) obj;
        if ((((Integer) obj2).intValue() & 3) == 2 && composer.C()) {
        composer.P();
        }else {
        f_2 icon = da_2.a();
        String str = a8_2.a(R.string.entry_back, composer);
        BudgetViewModel viewModel = this.viewModel;
        boolean changed = composer.i(viewModel);
        Object remembered = composer.L();
        if (changed || remembered == k_2.a) {
        remembered = new h_2(0, viewModel, BudgetViewModel.class, "goBack", "goBack()V", 0, 4);
        composer.e0(remembered);
        }
        a_2 function0 = (a_2) ((ih.e_2) remembered);
        EntryFormKt.IconButtonWithDescription(icon, str, function0, composer, 0);
        }
        return z_2.a;
    }
    case 2:
        {
        o_2 composer = (o_2) obj;
        if ((((Integer) obj2).intValue() & 3) == 2 && composer.C()) {
        composer.P();
        }else {
        BudgetViewModel viewModel = this.viewModel;
        boolean changed = composer.i(viewModel);
        Object remembered = composer.L();
        if (changed || remembered == k_2.a) {
        remembered = new h_2(0, viewModel, BudgetViewModel.class, "continueFollowup", "continueFollowup()V", 0, 5);
        composer.e0(remembered);
        }
        a_2 function0 = (a_2) ((ih.e_2) remembered);
        // This branch has no icon or entry_back text. The content comes from
        // EntryFormKt.cachedLambda8, and the two trailing integers are passed as given.
        t3.n(function0, null, false, null, null, null, EntryFormKt.cachedLambda8, composer, 805306368, 510);
        }
        return z_2.a;
    }
    default:
        {
        o_2 composer = (o_2) obj;
        if ((((Integer) obj2).intValue() & 3) == 2 && composer.C()) {
        composer.P();
        }else {
        f_2 icon = da_2.a();
        String str = a8_2.a(R.string.entry_back, composer);
        BudgetViewModel viewModel = this.viewModel;
        boolean changed = composer.i(viewModel);
        Object remembered = composer.L();
        if (changed || remembered == k_2.a) {
        remembered = new h_2(0, viewModel, BudgetViewModel.class, "goBack", "goBack()V", 0, 1);
        composer.e0(remembered);
        }
        a_2 function0 = (a_2) ((ih.e_2) remembered);
        EntryFormKt.IconButtonWithDescription(icon, str, function0, composer, 0);
        }
        return z_2.a;
    }}
    }
}
