/*
 * Keeps the suspended state of MembershipSyncer.emit: the collector, saved flow and last result
 * survive across suspension. invokeSuspend records the result, sets the sign bit of stateBits and
 * calls emit again with a null value and itself.
 */
package app.flow.internal;

import continuations.ContinuationImpl;
import kotlin.coroutines.Continuation;
import app.render.MembershipSyncer;

public final class ResultContinuation extends ContinuationImpl {
    public MembershipSyncer collector;
    public final MembershipSyncer owner;
    public int stateBits;
    public Object savedFlow;
    public Object lastResult;

    public ResultContinuation(MembershipSyncer membershipSyncer, Continuation continuation) {
        super(continuation);
        this.owner = membershipSyncer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.lastResult = obj;
        this.stateBits |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
