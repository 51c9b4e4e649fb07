/*
 * Keeps the suspended state of an EvdaliaGroupApi.invokeAction call, built from a Completion, and
 * re-enters invokeAction with two null arguments and this object.
 */
package app.evdalia;

import completion.Completion;
import kotlin.coroutines.Continuation;

public final class EvdaliaCalcContinuation extends Continuation {
	public int state;
	public Object result;
	public EvdaliaGroupApi savedService;

	public EvdaliaCalcContinuation(EvdaliaGroupApi service, Completion completion) {
		super(completion);
		this.service = service;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		this.result = result;
		// Setting the sign bit turns state 2 into -2147483646 and leaves its low bits unchanged.
		this.state |= Integer.MIN_VALUE;
		return service.invokeAction(null, null, this);
	}

	public final EvdaliaGroupApi service;
}
