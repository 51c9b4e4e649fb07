/*
 * Stores the resume value and calls HouseholdApi.listMyHouseholds again with this object as its
 * only argument.
 */
package app.evdalia;

import kotlin.coroutines.Continuation;

public final class HouseholdCountContinuation extends Continuation {
	public int state;
	public Object result;
	public HouseholdApi savedService;

	public HouseholdCountContinuation(HouseholdApi service, Continuation completion) {
		super(completion);
		this.service = service;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		this.result = result;
		// Setting the sign bit turns state 1 into -2147483647, keeps the low bits, and a repeated
		// OR changes nothing.
		this.state |= Integer.MIN_VALUE;
		return service.listMyHouseholds(this);
	}

	public final HouseholdApi service;
}
