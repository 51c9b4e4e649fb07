/*
 * Keeps the suspended state of an AccountApi.getVault call and, when resumed, calls getVault again
 * with only this object, letting ApiException or JSONException propagate.
 */
package app.evdalia;

import com.talrara.gestionfinancesperso.data.remote.AccountFunctionsApi.ApiException;

import org.json.JSONException;

import kotlin.coroutines.Continuation;

public final class AccountDeleteContinuation extends Continuation {
	public int state;
	public Object result;
	public AccountApi savedService;

	public AccountDeleteContinuation(AccountApi service, Continuation completion) {
		super(completion);
		this.service = service;
	}

	@Override
	public final Object invokeSuspend(Object result) throws ApiException, JSONException {
		this.result = result;
		// OR with Integer.MIN_VALUE makes state negative but keeps its low bits: 2 becomes
		// -2147483646.
		this.state |= Integer.MIN_VALUE;
		return service.getVault(this);
	}

	public final AccountApi service;
}
