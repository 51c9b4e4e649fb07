/*
 * Keeps the suspended state of an EvdaliaGroupApi.swapTurns call, including two saved
 * EvdaliaGroupApi slots, and re-enters swapTurns with three nulls and this object.
 */
package app.evdalia;

import kotlin.coroutines.Continuation;

public final class EvdaliaTotalsContinuation extends Continuation {
	public int state;
	public Object result;
	public EvdaliaGroupApi savedService;
	public EvdaliaGroupApi savedOther;

	public EvdaliaTotalsContinuation(EvdaliaGroupApi service, Continuation completion) {
		super(completion);
		this.service = service;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		this.result = result;
		// Only bit 31 is set, so state 1 becomes -2147483647 and the low bits keep the step
		// number.
		this.state |= Integer.MIN_VALUE;
		return service.swapTurns(null, null, null, this);
	}

	public final EvdaliaGroupApi service;
}
