/*
 * Keeps the suspended state of an EvdaliaGroupApi.setPaid call and, when resumed, re-enters
 * setPaid with null and false arguments and this object.
 */
package app.evdalia;

import com.talrara.gestionfinancesperso.data.remote.EvdaliaFunctionsApi.ApiException;

import org.json.JSONException;

import kotlin.coroutines.Continuation;

public final class EvdaliaStatusContinuation extends Continuation {
	public int state;
	public Object result;
	public EvdaliaGroupApi savedService;

	public EvdaliaStatusContinuation(EvdaliaGroupApi service, Continuation completion) {
		super(completion);
		this.service = service;
	}

	@Override
	public final Object invokeSuspend(Object result) throws ApiException, JSONException {
		this.result = result;
		// Setting the sign bit turns state 2 into -2147483646 and leaves its low bits unchanged;
		// ApiException and JSONException from setPaid propagate.
		this.state |= Integer.MIN_VALUE;
		return service.setPaid(null, null, null, false, null, this);
	}

	public final EvdaliaGroupApi service;
}
