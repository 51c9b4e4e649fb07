/*
 * Keeps the suspended state of an AccountApi.applySponsorCode call and, when resumed, re-enters
 * that method with this object, letting its ApiException or JSONException reach the caller.
 */
package app.evdalia;

import com.talrara.gestionfinancesperso.data.remote.AccountFunctionsApi.ApiException;

import org.json.JSONException;

import kotlin.coroutines.Continuation;

public final class AccountCheckContinuation extends Continuation {
	public int state;
	public Object result;
	public AccountApi savedService;

	public AccountCheckContinuation(AccountApi service, Continuation completion) {
		super(completion);
		this.service = service;
	}

	@Override
	public final Object invokeSuspend(Object result) throws ApiException, JSONException {
		this.result = result;
		// Setting bit 31 leaves the low bits intact, so state 1 becomes -2147483647.
		this.state |= Integer.MIN_VALUE;
		return service.applySponsorCode(null, this);
	}

	public final AccountApi service;
}
