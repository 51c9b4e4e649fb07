/*
 * Keeps the suspended state of an EvdaliaGroupApi.updateContract call, including two saved
 * EvdaliaGroupApi slots, and re-enters updateContract with this object when resumed.
 */
package app.evdalia;

import kotlin.coroutines.Continuation;

public final class EvdaliaBudgetContinuation extends Continuation {
	public int state;
	public Object result;
	public EvdaliaGroupApi savedService;
	public EvdaliaGroupApi savedOther;

	public EvdaliaBudgetContinuation(EvdaliaGroupApi service, Continuation completion) {
		super(completion);
		this.service = service;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		this.result = result;
		// Bit 31 is set and the low bits are kept: state 1 becomes -2147483647.
		this.state |= Integer.MIN_VALUE;
		return service.updateContract(null, null, 0, null, false, false, this);
	}

	public final EvdaliaGroupApi service;
}
