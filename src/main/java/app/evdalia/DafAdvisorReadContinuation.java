/*
 * Stores the resume value and re-enters AdvisorClient.briefing with a null argument and this
 * object.
 */
package app.evdalia;

import org.json.JSONException;

import kotlin.coroutines.Continuation;

public final class DafAdvisorReadContinuation extends Continuation {
	public int state;
	public Object result;

	public DafAdvisorReadContinuation(AdvisorClient service, Continuation completion) {
		super(completion);
		this.service = service;
	}

	@Override
	public final Object invokeSuspend(Object result) throws JSONException {
		this.result = result;
		// Setting the sign bit turns state 2 into -2147483646; a JSONException thrown by briefing
		// propagates.
		this.state |= Integer.MIN_VALUE;
		return service.briefing(null, this);
	}

	public final AdvisorClient service;
}
