/*
 * Keeps the suspended state of a HouseholdApi.createHousehold call and, when resumed, re-enters
 * createHousehold with a null argument and this object.
 */
package app.evdalia;

import com.talrara.gestionfinancesperso.data.remote.HouseholdFunctionsApi.ApiException;

import org.json.JSONException;

import kotlin.coroutines.Continuation;

public final class HouseholdRefreshContinuation extends Continuation {
	public int state;
	public Object result;
	public HouseholdApi savedService;

	public HouseholdRefreshContinuation(HouseholdApi service, Continuation completion) {
		super(completion);
		this.service = service;
	}

	@Override
	public final Object invokeSuspend(Object result) throws ApiException, JSONException {
		this.result = result;
		// Only bit 31 changes, so state 1 becomes -2147483647; any ApiException or JSONException
		// from createHousehold passes to the caller.
		this.state |= Integer.MIN_VALUE;
		return service.createHousehold(null, this);
	}

	public final HouseholdApi service;
}
