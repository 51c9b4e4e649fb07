/*
 * Stores the resume value and re-enters AdvisorClient.capacityAdvice with two null arguments and
 * this object.
 */
package app.evdalia;

import org.json.JSONException;

import kotlin.coroutines.Continuation;

public final class DafAdvisorSyncContinuation extends Continuation {
	public int state;
	public Object result;

	public DafAdvisorSyncContinuation(AdvisorClient service, Continuation completion) {
		super(completion);
		this.service = service;
	}

	@Override
	public final Object invokeSuspend(Object result) throws JSONException {
		this.result = result;
		// Only bit 31 is set, so state 2 becomes -2147483646; a JSONException thrown by
		// capacityAdvice reaches the caller.
		this.state |= Integer.MIN_VALUE;
		return service.capacityAdvice(null, null, this);
	}

	public final AdvisorClient service;
}
