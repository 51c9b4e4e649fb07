/*
 * Stores the resume value and re-enters EvdaliaGroupApi.getReceipt with two null arguments and
 * this object.
 */
package app.evdalia;

import kotlin.coroutines.Continuation;

public final class EvdaliaCloseContinuation extends Continuation {
	public int state;
	public Object result;
	public EvdaliaGroupApi savedService;

	public EvdaliaCloseContinuation(EvdaliaGroupApi service, Continuation completion) {
		super(completion);
		this.service = service;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		this.result = result;
		// Sets bit 31 and keeps the low bits: state 3 becomes -2147483645, so the earlier step
		// number can still be read.
		this.state |= Integer.MIN_VALUE;
		return service.getReceipt(null, null, this);
	}

	public final EvdaliaGroupApi service;
}
