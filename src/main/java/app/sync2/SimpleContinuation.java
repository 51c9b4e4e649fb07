/*
 * Suspension frame for the repository's lookupUser that carries only a result and a step counter;
 * the resumed value is stored, the sign bit is set and lookupUser(null, this) runs again.
 */
package app.sync2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SimpleContinuation extends ContinuationImpl {
    public Object lookupUserResult;
    public int label;
    public final EvdaliaRepository owner;

    public SimpleContinuation(EvdaliaRepository evdaliaRepository, ContinuationImpl continuation) {
        super(continuation);
        this.owner = evdaliaRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.lookupUserResult = obj;
        this.label = Integer.MIN_VALUE | this.label;
        return this.owner.lookupUser(null, this);
    }
}
