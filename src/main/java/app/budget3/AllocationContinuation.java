/*
 * Keeps the local state of ChangeListener.allocate while that coroutine is suspended, so it can
 * carry on from the step where it paused. The public fields hold the values the function needs
 * again after it resumes, such as the batch, budget, iterator, lookup map, seen set and policy. On
 * resume, invokeSuspend stores the incoming value and calls allocate again with this same frame.
 */
package app.budget3;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.core.holder.ChangeListener;
import app.finance.EvdaliaGroup;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AllocationContinuation extends ContinuationImpl {
    public Collection batch;
    public long budget;
    public int index;
    public int count;
    public Object result;
    public int flags;
    public String name;
    public List items;
    public Map lookup;
    public List sorted;
    public String label;
    public Set seen;
    public Collection pending;
    public Iterator iterator;
    public EvdaliaGroup policy;
    /**
     * The listener whose allocate call owns this frame; it is fixed at construction so every
     * resume re-enters the same object.
     */
    public final ChangeListener owner;

    public AllocationContinuation(ChangeListener changeListener, ContinuationImpl continuation) {
        super(continuation);
        this.owner = changeListener;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // the sign bit marks this frame as resumed
        this.flags |= Integer.MIN_VALUE;
        return this.owner.allocate(null, 0L, this);
    }
}
