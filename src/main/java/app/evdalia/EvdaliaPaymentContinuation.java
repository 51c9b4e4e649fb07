/*
 * Stores the resume value and re-enters EvdaliaGroupApi.reviewDeclaration with null and false
 * arguments and this object.
 */
package app.evdalia;

import kotlin.coroutines.Continuation;

public final class EvdaliaPaymentContinuation extends Continuation {
	public int state;
	public Object result;
	public EvdaliaGroupApi savedService;

	public EvdaliaPaymentContinuation(EvdaliaGroupApi service, Continuation completion) {
		super(completion);
		this.service = service;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		this.result = result;
		// Sets bit 31 and keeps the low bits: state 2 becomes -2147483646, and a second OR leaves
		// it unchanged.
		this.state |= Integer.MIN_VALUE;
		return service.reviewDeclaration(null, null, false, null, this);
	}

	public final EvdaliaGroupApi service;
}
