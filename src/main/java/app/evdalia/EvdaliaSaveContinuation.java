/*
 * Keeps the suspended state of an EvdaliaGroupApi.joinGroup call and, when resumed, re-enters
 * joinGroup with 0, three nulls and this object.
 */
package app.evdalia;

import com.talrara.gestionfinancesperso.data.remote.EvdaliaFunctionsApi.ApiException;

import org.json.JSONException;

import kotlin.coroutines.Continuation;

public final class EvdaliaSaveContinuation extends Continuation {
	public int state;
	public Object result;
	public EvdaliaGroupApi savedService;

	public EvdaliaSaveContinuation(EvdaliaGroupApi service, Continuation completion) {
		super(completion);
		this.service = service;
	}

	@Override
	public final Object invokeSuspend(Object result) throws ApiException, JSONException {
		this.result = result;
		// Only bit 31 changes, so state 1 becomes -2147483647; any ApiException or JSONException
		// from joinGroup passes to the caller.
		this.state |= Integer.MIN_VALUE;
		return service.joinGroup(0, null, null, null, this);
	}

	public final EvdaliaGroupApi service;
}
