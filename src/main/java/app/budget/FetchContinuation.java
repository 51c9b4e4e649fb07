/*
 * A suspension frame for ForecastViewModel.loadRecentEntries. Its snapshot and store fields keep
 * values across a suspension. On resume it records the result, sets the sign bit of label, and
 * calls loadRecentEntries again with itself.
 */
package app.budget;

import app.sync2.FinanceStore;

import frames.SuspendFrame;

import app.finance.DashboardSnapshot;

public final class FetchContinuation extends SuspendFrame {
    public DashboardSnapshot snapshot;
    public FinanceStore store;
    public Object result;
    public int label;
    public final ForecastViewModel owner;

    public FetchContinuation(ForecastViewModel forecastViewModel, SuspendFrame continuation) {
        super(continuation);
        this.owner = forecastViewModel;
    }

    @Override // frames.SuspendFrame
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the high bit while leaving label's lower bits as they were.
        this.label |= Integer.MIN_VALUE;
        return ForecastViewModel.loadRecentEntries(this.owner, this);
    }
}
