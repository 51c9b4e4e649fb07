/*
 * Stores the resume value and re-enters EvdaliaGroupApi.declarePaid with null and zero arguments
 * and this object.
 */
package app.evdalia;

import kotlin.coroutines.Continuation;

public final class EvdaliaLinkContinuation extends Continuation {
	public int state;
	public Object result;
	public EvdaliaGroupApi savedService;

	public EvdaliaLinkContinuation(EvdaliaGroupApi service, Continuation completion) {
		super(completion);
		this.service = service;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		this.result = result;
		// Setting the sign bit turns state 1 into -2147483647 and leaves the low bits as they
		// were.
		this.state |= Integer.MIN_VALUE;
		return service.declarePaid(null, 0, null, 0L, null, null, null, null, this);
	}

	public final EvdaliaGroupApi service;
}
