/*
 * Keeps the loop state of DateFormatter.processCommitments while it is suspended. This covers the
 * sync plan, a seen set, the commitment list, the current commitment, the iterator and an index.
 * On resume, invokeSuspend records the value, marks the frame and calls processCommitments again
 * with this frame, continuing from the saved iterator position.
 */
package app.budget3;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import app.finance.Commitment;
import app.format.DateFormatter;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SequenceContinuation extends ContinuationImpl {
    public SyncPlan plan;
    public Set seen;
    public List commitments;
    public Commitment commitment;
    public Iterator iterator;
    public int index;
    public Object result;
    public int flags;
    public final DateFormatter owner;

    public SequenceContinuation(DateFormatter dateFormatter, ContinuationImpl continuation) {
        super(continuation);
        this.owner = dateFormatter;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // the sign bit marks this frame as resumed
        this.flags |= Integer.MIN_VALUE;
        return this.owner.processCommitments(null, this);
    }
}
