/*
 * Stores the resume value and re-enters EvdaliaGroupApi.updateMeta with five null arguments and
 * this object.
 */
package app.evdalia;

import kotlin.coroutines.Continuation;

public final class EvdaliaCheckContinuation extends Continuation {
	public int state;
	public Object result;
	public EvdaliaGroupApi savedService;

	public EvdaliaCheckContinuation(EvdaliaGroupApi service, Continuation completion) {
		super(completion);
		this.service = service;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		this.result = result;
		// Only bit 31 changes, so state 1 becomes -2147483647, and a second OR leaves it as it is.
		this.state |= Integer.MIN_VALUE;
		return service.updateMeta(null, null, null, null, null, this);
	}

	public final EvdaliaGroupApi service;
}
