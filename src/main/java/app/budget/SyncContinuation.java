/*
 * A suspension frame for ForecastViewModel.computeMonthlyForecast. It keeps that method's locals
 * across a suspension, including loop counters, collections, the snapshot, the forecasts, the
 * readiness result and the annual summary. On resume it records the result, sets the sign bit of
 * label, and calls the method again.
 */
package app.budget;

import async.Resumable;

import frames.SuspendFrame;

import java.util.Collection;
import java.util.List;

import app.finance.AnnualBudgetSummary;
import app.finance.CashForecast;
import app.finance.CashSeriesForecast;
import app.finance.DashboardSnapshot;

import app.budget3.ReadinessResult;

public final class SyncContinuation extends SuspendFrame {
    public String name;
    public Object pendingValue;
    public Object currentItem;
    public Object currentKey;
    public List itemList;
    public Collection destination;
    public Object iteratorState;
    public int index;
    public int count;
    public int position;
    public int offset;
    public int limit;
    public int step;
    public long amount;
    public long total;
    public long balance;
    public Object result;
    public int label;
    public Long selectedValue;
    public DashboardSnapshot snapshot;
    public List entries;
    public CashForecast forecast;
    public ReadinessResult readiness;
    public List lines;
    public List months;
    public CashSeriesForecast series;
    public AnnualBudgetSummary summary;
    public final ForecastViewModel owner;

    public SyncContinuation(ForecastViewModel forecastViewModel, Resumable continuation) {
        // The parent continuation is a Resumable, whereas the other frames in this package take a
        // SuspendFrame.
        super(continuation);
        this.owner = forecastViewModel;
    }

    @Override // frames.SuspendFrame
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the high bit while leaving label's lower bits as they were.
        this.label |= Integer.MIN_VALUE;
        // Passes only the owner and this frame, so the saved fields carry everything the resumed
        // call needs.
        return ForecastViewModel.computeMonthlyForecast(this.owner, this);
    }
}
