/*
 * Stores the resume value and re-enters AdvisorClient.annualReport with two null arguments and
 * this object.
 */
package app.evdalia;

import org.json.JSONException;

import kotlin.coroutines.Continuation;

public final class DafAdvisorLoadContinuation extends Continuation {
	public int state;
	public Object result;

	public DafAdvisorLoadContinuation(AdvisorClient service, Continuation completion) {
		super(completion);
		this.service = service;
	}

	@Override
	public final Object invokeSuspend(Object result) throws JSONException {
		this.result = result;
		// Bit 31 is set and the low bits are kept, so state 1 becomes -2147483647; a JSONException
		// from annualReport propagates.
		this.state |= Integer.MIN_VALUE;
		return service.annualReport(null, null, this);
	}

	public final AdvisorClient service;
}
