/*
 * Stores the resume value and calls EvdaliaGroupApi.listMine again with this object as its only
 * argument.
 */
package app.evdalia;

import kotlin.coroutines.Continuation;

public final class EvdaliaReadContinuation extends Continuation {
	public int state;
	public Object result;
	public EvdaliaGroupApi savedService;

	public EvdaliaReadContinuation(EvdaliaGroupApi service, Continuation completion) {
		super(completion);
		this.service = service;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		this.result = result;
		// Only bit 31 is set, so state 2 becomes -2147483646 and the earlier step number stays in
		// the low bits.
		this.state |= Integer.MIN_VALUE;
		return service.listMine(this);
	}

	public final EvdaliaGroupApi service;
}
