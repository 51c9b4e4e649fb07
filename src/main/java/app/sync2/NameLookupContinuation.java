/*
 * Suspension frame for the repository's inviteUser; on resume it saves the value and calls
 * inviteUser(null, null, null, this), so the string and the boxed Long, which may also be null,
 * are read from this frame.
 */
package app.sync2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class NameLookupContinuation extends ContinuationImpl {
    public String inviteUser;
    public Long longValue;
    public Object inviteUserResult;
    public int label;
    public final EvdaliaRepository owner;

    public NameLookupContinuation(EvdaliaRepository evdaliaRepository, ContinuationImpl continuation) {
        super(continuation);
        this.owner = evdaliaRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.inviteUserResult = obj;
        this.label = Integer.MIN_VALUE | this.label;
        return this.owner.inviteUser(null, null, null, this);
    }
}
