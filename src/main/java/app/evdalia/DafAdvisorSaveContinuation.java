/*
 * Stores the resume value and re-enters AdvisorClient.askQuota with this object as its only
 * argument.
 */
package app.evdalia;

import org.json.JSONException;

import kotlin.coroutines.Continuation;

public final class DafAdvisorSaveContinuation extends Continuation {
	public int state;
	public Object result;

	public DafAdvisorSaveContinuation(AdvisorClient service, Continuation completion) {
		super(completion);
		this.service = service;
	}

	@Override
	public final Object invokeSuspend(Object result) throws JSONException {
		this.result = result;
		// Only bit 31 changes, so state 0 becomes Integer.MIN_VALUE; a JSONException from askQuota
		// propagates.
		this.state |= Integer.MIN_VALUE;
		return service.askQuota(this);
	}

	public final AdvisorClient service;
}
