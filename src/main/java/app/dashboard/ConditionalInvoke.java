/*
 * Runs a deferred action chosen by tag and gated by a boolean captured at construction. Tag 0
 * picks one of two callbacks, and tags 1 and 2 update a BudgetViewModel. Any other tag runs a
 * callback only when a RistourneUiState passes five checks. The two typed constructors fix tag at
 * 2 and 3, while the general one takes tag 0 or 1 with matching field types.
 */
package app.dashboard;

import app.entry.BudgetViewModel;
import app.finance.MoneyAccount;
import app.finance.TransactionType;
import app.ui.RistourneUiState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ConditionalInvoke implements Function0 {
    public final int tag;
    public final boolean flag;
    public final Object first;
    public final Object second;

    public ConditionalInvoke(int tag, Object first, Object second, boolean flag) {
        this.tag = tag;
        this.flag = flag;
        this.first = first;
        this.second = second;
    }

    public ConditionalInvoke(BudgetViewModel first, MoneyAccount second, boolean flag) {
        this.tag = 2;
        this.first = first;
        this.second = second;
        this.flag = flag;
    }

    public ConditionalInvoke(boolean flag, RistourneUiState second, Function0 first) {
        this.tag = 3;
        this.flag = flag;
        this.second = second;
        this.first = first;
    }

    @Override
    public final Object invoke() {
        switch (tag) {
            case 0: {
                Function0 onTrue = (Function0) first;
                Function0 onFalse = (Function0) second;
                if (flag) {
                    onTrue.invoke();
                } else {
                    onFalse.invoke();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                BudgetViewModel viewModel = (BudgetViewModel) first;
                TransactionType kind = (TransactionType) second;
                // The kind is applied only when flag is false; with flag true this branch changes
                // nothing.
                if (!flag) {
                    viewModel.setKind(kind);
                }
                return Unit.INSTANCE;
            }
            case 2: {
                BudgetViewModel viewModel = (BudgetViewModel) first;
                // The subcategory is selected on every call and before showRecap, so the recap,
                // when flag is false, runs after the new selection is set.
                viewModel.selectSubcategory(((MoneyAccount) second).id);
                if (!flag) {
                    viewModel.showRecap();
                }
                return Unit.INSTANCE;
            }
            default: {
                RistourneUiState state = (RistourneUiState) second;
                Function0 action = (Function0) first;
                // All five checks must hold, and && stops at the first that fails. For example,
                // with flag false, kh.n_2.C(name) false, sameAmount non-null, a valid amount and
                // turns 1, nothing runs because turns must be at least 2.
                if (!flag && !kh.n_2.C(state.name) && state.sameAmount != null && state.hasValidAmount() && state.turns >= 2) {
                    action.invoke();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
