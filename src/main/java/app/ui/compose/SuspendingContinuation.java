/*
 * Continuation object for PageListLoader. Each resume stores the incoming result in this object
 * and calls back into the owner with this object.
 */
package app.ui.compose;

import java.util.LinkedHashMap;
import qh.d1_2;
import coroutine.context.Continuation;
import ug.ContinuationImpl;

public final class SuspendingContinuation extends ContinuationImpl {
    public String accountName;
    public String categoryName;
    public String note;
    public d1_2 dateRange;
    public int label;
    public final PageListLoader owner;
    public Object result;
    public LinkedHashMap values;

    public SuspendingContinuation(PageListLoader pageListLoader, Continuation continuation) {
        super(continuation);
        this.owner = pageListLoader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR-ing Integer.MIN_VALUE sets only the sign bit and leaves the lower 31 bits as they
        // were, so label 2 becomes 0x80000002 before owner.resume receives this object.
        this.label |= Integer.MIN_VALUE;
        return this.owner.resume(this);
    }
}
