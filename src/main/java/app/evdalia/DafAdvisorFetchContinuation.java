/*
 * Keeps the suspended state of an AdvisorClient.accelerate call and, when resumed, re-enters it
 * with null, false and this object.
 */
package app.evdalia;

import com.talrara.gestionfinancesperso.data.remote.DafAdvisorApi.ApiException;

import org.json.JSONException;

import kotlin.coroutines.Continuation;

public final class DafAdvisorFetchContinuation extends Continuation {
	public int state;
	public Object result;
	public AdvisorClient savedService;

	public DafAdvisorFetchContinuation(AdvisorClient service, Continuation completion) {
		super(completion);
		this.service = service;
	}

	@Override
	public final Object invokeSuspend(Object result) throws ApiException, JSONException {
		this.result = result;
		// Only bit 31 is set: state 3 becomes -2147483645, and any ApiException or JSONException
		// from accelerate passes to the caller.
		this.state |= Integer.MIN_VALUE;
		return service.accelerate(null, false, this);
	}

	public final AdvisorClient service;
}
