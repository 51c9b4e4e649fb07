/*
 * Backs three composables with one Compose content lambda: each constructor fixes kind and spreads
 * its arguments over the shared fields, and invoke casts them back for showEditsDialog,
 * JoinStatusPanel or showMemberSection. The caller's changedBits is kept and ORed with 1 for every
 * kind. Field names do not say roles: callback, action, callbackB and last hold functions of
 * different arities, or a view model, depending on kind.
 */
package app.budget.ui;

import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.budget3.MonthlyBudgetAdjustSuggestion;
import app.finance.Currency2;
import app.finance.EvdaliaGroup;
import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import app.ui.FinanceViewModel;
import app.ui.HtmlUtils;
import app.ui.JoinStatus;
import app.ui.EvdaliaScreenKt;

public final class MultiStateComposeAction implements Function2 {
    public final int kind;
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;
    public final boolean flag;
    public final Object extra;
    public final Function2 composable;
    public final Function callback;
    public final Function action;
    public final Function callbackB;
    public final Object last;
    public final int changedBits;

    /**
     * Kind 0: extra holds the Set and tertiary the Map; the four trailing callbacks fill callback,
     * action, callbackB and last in argument order.
     */
    public MultiStateComposeAction(MonthlyBudgetAdjustSuggestion monthlyBudgetAdjustSuggestion, Currency2 currency2, Map map, Set set, boolean z, Function2 function2, Function1 function1, Function0 function0, Function0 function02, Function0 function03, int i) {
        this.kind = 0;
        this.primary = monthlyBudgetAdjustSuggestion;
        this.secondary = currency2;
        this.tertiary = map;
        this.extra = set;
        this.flag = z;
        this.composable = function2;
        this.callback = function1;
        this.action = function0;
        this.callbackB = function02;
        this.last = function03;
        this.changedBits = i;
    }

    /**
     * This constructor fixes kind 2, which invoke reaches through its default branch; secondary is
     * a List and extra a String here.
     */
    public MultiStateComposeAction(EvdaliaGroup evdaliaGroup, List list, Map map, boolean z, String str, Function1 function1, Function2 function2, Function2 function22, Function2 function23, Function2 function24, int i) {
        this.kind = 2;
        this.primary = evdaliaGroup;
        this.secondary = list;
        this.tertiary = map;
        this.flag = z;
        this.extra = str;
        this.callback = function1;
        this.composable = function2;
        this.action = function22;
        this.callbackB = function23;
        this.last = function24;
        this.changedBits = i;
    }

    /**
     * Kind 1 keeps the second Function3 in callbackB and the Function0 in action, and last holds a
     * FinanceViewModel rather than a function.
     */
    public MultiStateComposeAction(JoinStatus joinStatus, String str, String str2, boolean z, String str3, Function2 function2, Function3 function3, Function3 function32, Function0 function0, FinanceViewModel financeViewModel, int i) {
        this.kind = 1;
        this.primary = joinStatus;
        this.secondary = str;
        this.tertiary = str2;
        this.flag = z;
        this.extra = str3;
        this.composable = function2;
        this.callback = function3;
        this.callbackB = function32;
        this.action = function0;
        this.last = financeViewModel;
        this.changedBits = i;
    }

    @Override // Function2
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        // These four are read into locals for every kind; each branch casts them to the type its
        // constructor stored.
        Object obj3 = this.callbackB;
        Object obj4 = this.last;
        Object obj5 = this.callback;
        Object obj6 = this.action;
        Composer composer = (Composer) obj;
        int iIntValue = ((Integer) obj2).intValue();
        switch (kind) {
            case 0:
                // The changed argument is unboxed for every kind but not used for flags; each call
                // gets updateChangedFlags of the stored changedBits ORed with 1, so for example 8
                // becomes 9.
                BudgetScreensKt2.showEditsDialog((MonthlyBudgetAdjustSuggestion) this.primary, (Currency2) this.secondary, (Map) this.tertiary, (Set) this.extra, this.flag, (Function2) this.composable, (Function1) obj5, (Function0) obj6, (Function0) obj3, (Function0) obj4, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1));
                return Unit.INSTANCE;
            case 1:
                ((Integer) iIntValue).getClass();
                // composable is passed without a cast since the field is already typed Function2;
                // callbackB is cast to Function3 for this kind.
                HtmlUtils.JoinStatusPanel((JoinStatus) this.primary, (String) this.secondary, (String) this.tertiary, this.flag, (String) this.extra, this.composable, (Function3) obj5, (Function3) this.callbackB, (Function0) obj6, (FinanceViewModel) obj4, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1));
                return Unit.INSTANCE;
            default:
                ((Integer) iIntValue).getClass();
                // Every kind other than 0 and 1 lands here and expects the EvdaliaGroup layout;
                // action, callbackB and last are all cast to Function2.
                EvdaliaScreenKt.showMemberSection((EvdaliaGroup) this.primary, (List) this.secondary, (Map) this.tertiary, this.flag, (String) this.extra, (Function1) obj5, this.composable, (Function2) obj6, (Function2) obj3, (Function2) obj4, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1));
                return Unit.INSTANCE;
        }
    }
}
