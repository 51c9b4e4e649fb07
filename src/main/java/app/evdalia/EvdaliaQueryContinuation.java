/*
 * Keeps the suspended state of an EvdaliaGroupApi.rotateInvite call and, when resumed, re-enters
 * rotateInvite with a null argument and this object.
 */
package app.evdalia;

import com.talrara.gestionfinancesperso.data.remote.EvdaliaFunctionsApi.ApiException;

import org.json.JSONException;

import kotlin.coroutines.Continuation;

public final class EvdaliaQueryContinuation extends Continuation {
	public int state;
	public Object result;
	public EvdaliaGroupApi savedService;

	public EvdaliaQueryContinuation(EvdaliaGroupApi service, Continuation completion) {
		super(completion);
		this.service = service;
	}

	@Override
	public final Object invokeSuspend(Object result) throws ApiException, JSONException {
		this.result = result;
		// Setting the sign bit turns state 1 into -2147483647 and keeps its low bits; ApiException
		// and JSONException from rotateInvite pass to the caller.
		this.state |= Integer.MIN_VALUE;
		return service.rotateInvite(null, this);
	}

	public final EvdaliaGroupApi service;
}
