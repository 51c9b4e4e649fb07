/*
 * Keeps the suspended state of an AccountApi.fetchEntitlement call and, when resumed, re-enters it
 * with a null first argument and this object.
 */
package app.evdalia;

import com.talrara.gestionfinancesperso.data.remote.AccountFunctionsApi.ApiException;

import org.json.JSONException;

import kotlin.coroutines.Continuation;

public final class AccountLoadContinuation extends Continuation {
	public int state;
	public Object result;
	public AccountApi savedService;

	public AccountLoadContinuation(AccountApi service, Continuation completion) {
		super(completion);
		this.service = service;
	}

	@Override
	public final Object invokeSuspend(Object result) throws ApiException, JSONException {
		this.result = result;
		// Marks state by setting its sign bit; state 0 becomes Integer.MIN_VALUE, and any
		// ApiException or JSONException passes through.
		this.state |= Integer.MIN_VALUE;
		return service.fetchEntitlement(null, this);
	}

	public final AccountApi service;
}
