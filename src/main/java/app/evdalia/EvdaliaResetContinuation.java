/*
 * Keeps the suspended state of an EvdaliaGroupApi.graftMw call and, when resumed, re-enters
 * graftMw with three null arguments and this object.
 */
package app.evdalia;

import com.talrara.gestionfinancesperso.data.remote.EvdaliaFunctionsApi.ApiException;

import org.json.JSONException;

import kotlin.coroutines.Continuation;

public final class EvdaliaResetContinuation extends Continuation {
	public int state;
	public Object result;
	public EvdaliaGroupApi savedService;

	public EvdaliaResetContinuation(EvdaliaGroupApi service, Continuation completion) {
		super(completion);
		this.service = service;
	}

	@Override
	public final Object invokeSuspend(Object result) throws ApiException, JSONException {
		this.result = result;
		// Bit 31 is set and the low bits are kept: state 3 becomes -2147483645; ApiException and
		// JSONException from graftMw reach the caller.
		this.state |= Integer.MIN_VALUE;
		return service.graftMw(null, null, null, this);
	}

	public final EvdaliaGroupApi service;
}
