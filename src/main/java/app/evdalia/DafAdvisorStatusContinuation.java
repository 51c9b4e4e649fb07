/*
 * Stores the resume value and re-enters AdvisorClient.projectReading with a null argument and this
 * object.
 */
package app.evdalia;

import org.json.JSONException;

import kotlin.coroutines.Continuation;

public final class DafAdvisorStatusContinuation extends Continuation {
	public int state;
	public Object result;

	public DafAdvisorStatusContinuation(AdvisorClient service, Continuation completion) {
		super(completion);
		this.service = service;
	}

	@Override
	public final Object invokeSuspend(Object result) throws JSONException {
		this.result = result;
		// Sets the sign bit and keeps the low bits: state 1 becomes -2147483647; a JSONException
		// from projectReading propagates.
		this.state |= Integer.MIN_VALUE;
		return service.projectReading(null, this);
	}

	public final AdvisorClient service;
}
