/*
 * Keeps the suspended state of an EvdaliaGroupApi.createGroup call and, when resumed, re-enters it
 * with null, zero and false arguments and this object.
 */
package app.evdalia;

import com.talrara.gestionfinancesperso.data.remote.EvdaliaFunctionsApi.ApiException;

import org.json.JSONException;

import kotlin.coroutines.Continuation;

public final class EvdaliaImportContinuation extends Continuation {
	public int state;
	public Object result;
	public EvdaliaGroupApi savedService;

	public EvdaliaImportContinuation(EvdaliaGroupApi service, Continuation completion) {
		super(completion);
		this.service = service;
	}

	@Override
	public final Object invokeSuspend(Object result) throws ApiException, JSONException {
		this.result = result;
		// Bit 31 is set and the low bits are kept, so state 2 becomes -2147483646; ApiException
		// and JSONException from createGroup reach the caller.
		this.state |= Integer.MIN_VALUE;
		return service.createGroup(null, null, null, 0, 0L, null, 0L, null, null, 0, null, null, 0, false, this);
	}

	public final EvdaliaGroupApi service;
}
