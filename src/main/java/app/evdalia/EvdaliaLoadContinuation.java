/*
 * Stores the resume value and calls EvdaliaGroupApi.getInbox again with this object as its only
 * argument.
 */
package app.evdalia;

import kotlin.coroutines.Continuation;

public final class EvdaliaLoadContinuation extends Continuation {
	public int state;
	public Object result;

	public EvdaliaLoadContinuation(EvdaliaGroupApi service, Continuation completion) {
		super(completion);
		this.service = service;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		this.result = result;
		// Only bit 31 changes, so state 0 becomes Integer.MIN_VALUE and the low bits stay intact.
		this.state |= Integer.MIN_VALUE;
		return service.getInbox(this);
	}

	public final EvdaliaGroupApi service;
}
