/*
 * Keeps the suspended state of a HouseholdApi.moveEnvelope call and, when resumed, re-enters
 * moveEnvelope with null arguments, 0L and this object.
 */
package app.evdalia;

import com.talrara.gestionfinancesperso.data.remote.HouseholdFunctionsApi.ApiException;

import org.json.JSONException;

import kotlin.coroutines.Continuation;

public final class HouseholdUpdateContinuation extends Continuation {
	public int state;
	public Object result;
	public HouseholdApi savedService;

	public HouseholdUpdateContinuation(HouseholdApi service, Continuation completion) {
		super(completion);
		this.service = service;
	}

	@Override
	public final Object invokeSuspend(Object result) throws ApiException, JSONException {
		this.result = result;
		// Setting the sign bit turns state 3 into -2147483645 and keeps the low bits; ApiException
		// and JSONException from moveEnvelope propagate to the caller.
		this.state |= Integer.MIN_VALUE;
		return service.moveEnvelope(null, null, null, 0L, null, null, this);
	}

	public final HouseholdApi service;
}
