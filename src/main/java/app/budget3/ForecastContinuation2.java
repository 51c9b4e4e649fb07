/*
 * Keeps the state of ForecastEngine.composeReport while it is suspended. This covers the text
 * pieces (title, subject, label, footer, start and end date strings), the recipient, group and row
 * lists, the ordered index map, the header and the running total. On resume, invokeSuspend records
 * the incoming value, flags the frame and calls composeReport again with this frame.
 */
package app.budget3;

import java.util.LinkedHashMap;
import java.util.List;

import app.core.holder.ForecastEngine;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ForecastContinuation2 extends ContinuationImpl {
    public String title;
    public String subject;
    public String label;
    public List recipients;
    public List groups;
    public List rows;
    public LinkedHashMap index;
    public BudgetMath header;
    public String footer;
    public String startDate;
    public String endDate;
    public long total;
    public Object result;
    public int flags;
    public final ForecastEngine engine;

    public ForecastContinuation2(ForecastEngine forecastEngine, ContinuationImpl continuation) {
        super(continuation);
        this.engine = forecastEngine;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // the sign bit marks this frame as resumed
        this.flags |= Integer.MIN_VALUE;
        return this.engine.composeReport(null, null, null, 0L, this);
    }
}
