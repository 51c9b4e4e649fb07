/*
 * Keeps the suspended state of a HouseholdApi.joinHousehold call and, when resumed, re-enters
 * joinHousehold with a null argument and this object.
 */
package app.evdalia;

import com.talrara.gestionfinancesperso.data.remote.HouseholdFunctionsApi.ApiException;

import org.json.JSONException;

import kotlin.coroutines.Continuation;

public final class HouseholdFetchContinuation extends Continuation {
	public int state;
	public Object result;
	public HouseholdApi savedService;

	public HouseholdFetchContinuation(HouseholdApi service, Continuation completion) {
		super(completion);
		this.service = service;
	}

	@Override
	public final Object invokeSuspend(Object result) throws ApiException, JSONException {
		this.result = result;
		// Bit 31 is set and the low bits are kept: state 2 becomes -2147483646; ApiException and
		// JSONException from joinHousehold reach the caller.
		this.state |= Integer.MIN_VALUE;
		return service.joinHousehold(null, this);
	}

	public final HouseholdApi service;
}
