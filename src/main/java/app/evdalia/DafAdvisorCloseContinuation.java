/*
 * Stores the resume value and re-enters AdvisorClient.quota with this object as its only argument.
 */
package app.evdalia;

import org.json.JSONException;

import kotlin.coroutines.Continuation;

public final class DafAdvisorCloseContinuation extends Continuation {
	public int state;
	public Object result;

	public DafAdvisorCloseContinuation(AdvisorClient service, Continuation completion) {
		super(completion);
		this.service = service;
	}

	@Override
	public final Object invokeSuspend(Object result) throws JSONException {
		this.result = result;
		// Bit 31 is set and the low bits are kept, so state 2 becomes -2147483646.
		this.state |= Integer.MIN_VALUE;
		return service.quota(this);
	}

	public final AdvisorClient service;
}
