/*
 * Two-mode suspend lambda. Mode 0, from the (flag, String) constructor, updates a Set kept under
 * PreferencesRepository.dreamExcludedRistournes through a b_2 receiver. Mode 1, from the
 * BudgetViewModel constructor, picks one of three actions on the view model from the id and the
 * flag. create copies the captured arguments into a fresh instance, and invoke runs that instance
 * at once.
 */
package app.flow;

import app.budget3.EntryStep;
import app.coroutine2.SuspendBody;
import app.entry.BudgetViewModel;
import app.entry.FormState;
import app.finance.TransactionType;
import app.render.CoroutineTaskLambda;
import app.util.ResultUtils;
import b4.b_2;
import b4.f_2;
import ch.Function2;
import java.util.Set;
import nh.CoroutineScope;
import og.Unit;
import pg.EmptySet;
import coroutine.context.Continuation;
import ug.SuspendLambda;

public final class SettingUpdate extends SuspendLambda implements Function2 {
    /**
     * Set to 0 or 1 by whichever constructor ran; every switch treats any non-zero value as mode
     * 1.
     */
    public final int mode;
    /**
     * In mode 0, create fills this with the receiver. In mode 1 it holds the BudgetViewModel from
     * the constructor, and create ignores the receiver.
     */
    public Object target;
    public final Object value;
    public final boolean flag;

    public SettingUpdate(boolean flag, String item, Continuation continuation) {
        super(2, continuation);
        this.mode = 0;
        this.flag = flag;
        this.value = item;
    }

    public SettingUpdate(BudgetViewModel budgetViewModel, Long id, boolean flag, Continuation continuation) {
        super(2, continuation);
        this.mode = 1;
        this.target = budgetViewModel;
        this.value = id;
        this.flag = flag;
    }

    @Override
    public final Continuation create(Object receiver, Continuation continuation) {
        switch (this.mode) {
            case 0:
                String item = (String) this.value;
                SettingUpdate settingUpdate = new SettingUpdate(this.flag, item, continuation);
                settingUpdate.target = receiver;
                return settingUpdate;
            default:
                return new SettingUpdate((BudgetViewModel) this.target, (Long) this.value, this.flag, continuation);
        }
    }

    @Override
    public final Object invoke(Object receiver, Object completion) {
        switch (this.mode) {
            case 0:
                SettingUpdate settingUpdate = (SettingUpdate) create((b_2) receiver, (Continuation) completion);
                Unit unit = Unit.INSTANCE;
                // invoke returns Unit.INSTANCE whatever invokeSuspend returns, so callers never
                // see a suspension marker from this lambda.
                settingUpdate.invokeSuspend(unit);
                return unit;
            default:
                // The receiver is cast to CoroutineScope, but the mode-1 branch of create then
                // drops it.
                SettingUpdate settingUpdate2 = (SettingUpdate) create((CoroutineScope) receiver, (Continuation) completion);
                Unit unit2 = Unit.INSTANCE;
                settingUpdate2.invokeSuspend(unit2);
                return unit2;
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        int kind = this.mode;
        Unit unit = Unit.INSTANCE;
        boolean enabled = this.flag;
        Object argument = this.value;
        switch (kind) {
            case 0:
                String item = (String) argument;
                b_2 preferenceEditor = (b_2) this.target;
                // throwOnFailure runs before the set is touched, so if it throws, nothing is
                // written under the key.
                ResultUtils.throwOnFailure(result);
                f_2 preferenceKey = PreferencesRepository.dreamExcludedRistournes;
                Set set = (Set) preferenceEditor.c(preferenceKey);
                if (set == null) {
                    set = EmptySet.INSTANCE;
                }
                // The flag decides whether the item is added to or removed from the stored set.
                if (enabled) {
                    set = pg.d0_2.b(set, item);
                } else {
                    set = pg.d0_2.d(set, item);
                }
                preferenceEditor.f(preferenceKey, set);
                break;
            default:
                BudgetViewModel budgetViewModel = (BudgetViewModel) this.target;
                ResultUtils.throwOnFailure(result);
                Long l = (Long) argument;
                // A non-null id takes priority over the flag: id 7 always starts a
                // CoroutineTaskLambda carrying 7 through nh.d0_2.x, whatever the flag is.
                if (l != null) {
                    nh.d0_2.x(androidx.lifecycle.p0_2.i(budgetViewModel), null, new CoroutineTaskLambda(budgetViewModel, l.longValue(), null), 3);
                } else if (enabled) {
                    qh.d1_2 uiState = budgetViewModel.uiState;
                    uiState.k(null, new FormState(EntryStep.RECAP, true, true, null, null, TransactionType.INCOME, null, null, null, null, null, null, 0L, null, null, null, null, -2056, 1919));
                } else {
                    // With no id and the flag clear, SuspendBody variant 4 for the view model is
                    // passed to nh.d0_2.x instead.
                    nh.d0_2.x(androidx.lifecycle.p0_2.i(budgetViewModel), null, new SuspendBody(budgetViewModel, null, 4), 3);
                }
                return unit;
        }
        // Only mode 0 reaches this return, after its break.
        return unit;
    }
}
