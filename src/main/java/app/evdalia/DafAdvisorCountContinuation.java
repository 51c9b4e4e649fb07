/*
 * Keeps the suspended state of an AdvisorClient.ask call and, when resumed, re-enters ask with
 * null, null and 0 plus this object.
 */
package app.evdalia;

import com.talrara.gestionfinancesperso.data.remote.DafAdvisorApi.ApiException;

import org.json.JSONException;

import kotlin.coroutines.Continuation;

public final class DafAdvisorCountContinuation extends Continuation {
	public int state;
	public Object result;
	public AdvisorClient savedService;

	public DafAdvisorCountContinuation(AdvisorClient service, Continuation completion) {
		super(completion);
		this.service = service;
	}

	@Override
	public final Object invokeSuspend(Object result) throws ApiException, JSONException {
		this.result = result;
		// Setting the sign bit keeps the low bits, so state 1 becomes -2147483647; ApiException
		// and JSONException from ask reach the caller.
		this.state |= Integer.MIN_VALUE;
		return service.ask(null, null, 0, this);
	}

	public final AdvisorClient service;
}
