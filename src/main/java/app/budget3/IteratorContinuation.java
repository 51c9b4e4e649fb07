/*
 * Keeps the iterator and position of DateFormatter.processItems while it is suspended. When the
 * awaited step completes, invokeSuspend stores the value, marks the frame and re-enters
 * processItems with this frame, so the loop resumes at the saved iterator position.
 */
package app.budget3;

import java.util.Iterator;

import app.format.DateFormatter;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class IteratorContinuation extends ContinuationImpl {
    public Iterator iterator;
    public int index;
    public Object result;
    public int flags;
    public final DateFormatter owner;

    public IteratorContinuation(DateFormatter dateFormatter, ContinuationImpl continuation) {
        super(continuation);
        this.owner = dateFormatter;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // the sign bit marks this frame as resumed
        this.flags |= Integer.MIN_VALUE;
        return this.owner.processItems(null, this);
    }
}
