/*
 * Suspension frame for FinanceStore.loadSettings; it saves the resumed value in
 * loadSettingsResult, sets the sign bit of label and calls loadSettings(null, this), so the life
 * goal the method carries over is kept in goal.
 */
package app.sync2;

import app.finance.LifeGoal;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SettingsContinuation extends ContinuationImpl {
    public LifeGoal goal;
    public Object loadSettingsResult;
    public int label;
    public final FinanceStore owner;

    public SettingsContinuation(FinanceStore financeStore, ContinuationImpl continuation) {
        super(continuation);
        this.owner = financeStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.loadSettingsResult = obj;
        this.label = Integer.MIN_VALUE | this.label;
        return this.owner.loadSettings(null, this);
    }
}
