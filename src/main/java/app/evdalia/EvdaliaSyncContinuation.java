/*
 * Stores the resume value and re-enters EvdaliaGroupApi.loadGroup with a null argument and this
 * object.
 */
package app.evdalia;

import kotlin.coroutines.Continuation;

public final class EvdaliaSyncContinuation extends Continuation {
	public int state;
	public Object result;

	public EvdaliaSyncContinuation(EvdaliaGroupApi service, Continuation completion) {
		super(completion);
		this.service = service;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		this.result = result;
		// Sets bit 31 and keeps the low bits: state 0 becomes Integer.MIN_VALUE.
		this.state |= Integer.MIN_VALUE;
		return service.loadGroup(null, this);
	}

	public final EvdaliaGroupApi service;
}
