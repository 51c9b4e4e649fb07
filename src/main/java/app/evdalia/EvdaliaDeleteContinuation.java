/*
 * Stores the resume value and calls EvdaliaGroupApi.isAdmin again with this object as its only
 * argument.
 */
package app.evdalia;

import kotlin.coroutines.Continuation;

public final class EvdaliaDeleteContinuation extends Continuation {
	public int state;
	public Object result;

	public EvdaliaDeleteContinuation(EvdaliaGroupApi service, Continuation completion) {
		super(completion);
		this.service = service;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		this.result = result;
		// Setting the sign bit turns state 0 into Integer.MIN_VALUE and keeps every lower bit.
		this.state |= Integer.MIN_VALUE;
		return service.isAdmin(this);
	}

	public final EvdaliaGroupApi service;
}
