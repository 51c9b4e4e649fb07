/*
 * Suspend function of five values that derives an updated UI state from the current state,
 * currency, total, user profile and goal list. invoke copies its arguments into a fresh instance
 * and runs the body at once, and the body never suspends. The body reads the profile's display
 * name and the nearest goal's title, fills in a default fee when none is set, and returns a copy
 * of the state with these values, the currency and the total.
 */
package app.ui;

import app.budget3.BudgetMath;
import app.budget3.GoalPlanner;
import app.core.MathUtils;
import app.finance.Currency2;
import app.finance.LifeGoal;
import app.flow.UserProfile;
import app.util.ResultUtils;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function6;

public final class TotalsSuspendLambda extends SuspendLambda implements Function6 {

    /**
     * Only invoke sets these fields, on the fresh instance, before invokeSuspend reads them. An
     * instance built only through the public constructor keeps them null.
     */
    public RistourneUiState state;

    public Currency2 currency;

    public long total;

    public UserProfile profile;

    public List goals;

    public TotalsSuspendLambda(Continuation continuation) {
        super(6, continuation);
    }

    @Override
    public final Object invoke(Object stateArg, Object currencyArg, Object totalArg, Object profileArg, Object goalsArg, Object continuationArg) {
        TotalsSuspendLambda totalsSuspendLambda = new TotalsSuspendLambda((Continuation) continuationArg);
        totalsSuspendLambda.state = (RistourneUiState) stateArg;
        totalsSuspendLambda.currency = (Currency2) currencyArg;
        // Any Number is accepted for the total and narrowed with longValue.
        totalsSuspendLambda.total = ((Number) totalArg).longValue();
        totalsSuspendLambda.profile = (UserProfile) profileArg;
        totalsSuspendLambda.goals = (List) goalsArg;
        return totalsSuspendLambda.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        long fee;
        RistourneUiState ristourneUiState = this.state;
        Currency2 currency2 = this.currency;
        long totalValue = this.total;
        UserProfile userProfile = this.profile;
        List list = this.goals;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultUtils.throwOnFailure(result);
        // profile must be non-null here because displayName() is called on it directly.
        String displayName = userProfile.displayName();
        BudgetMath calculator = GoalPlanner.calculator;
        LifeGoal nearestGoal = BudgetMath.pickNearestGoal(list);
        // goalTitle is null whenever pickNearestGoal returns null.
        String goalTitle = nearestGoal != null ? nearestGoal.title : null;
        long currentFee = ristourneUiState.feeMinor;
        // With minorUnits 2 the loop runs twice, taking fee from 1 to 10 to 100. A zero fee with a
        // null currency takes the else branch, so the fee stays 0.
        if (currentFee == 0L && currency2 != null) {
            // No fee set yet: default to one major unit, i.e. 10^minorUnits
            int minorDigits = MathUtils.clamp(currency2.minorUnits, 0, 4);
            fee = 1;
            for (int i = 0; i < minorDigits; i++) {
                fee *= 10;
            }
        } else {
            fee = currentFee;
        }
        // The two trailing masks tell copy$default which positions keep their values from
        // ristourneUiState.
        return RistourneUiState.copy$default(ristourneUiState, null, null, null, null, false, null, 0L, 0L, null, null, null, fee, null, false, goalTitle, null, null, null, null, null, false, false, false, null, null, null, null, null, null, 0, null, false, false, false, null, currency2, totalValue, displayName, -18433, 7);
    }
}
