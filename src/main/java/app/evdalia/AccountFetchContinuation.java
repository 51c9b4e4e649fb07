/*
 * Keeps the suspended state of an AccountApi.requestUserCode call and, when resumed, re-enters
 * that method with a null first argument and this object.
 */
package app.evdalia;

import com.talrara.gestionfinancesperso.data.remote.AccountFunctionsApi.ApiException;

import org.json.JSONException;

import kotlin.coroutines.Continuation;

public final class AccountFetchContinuation extends Continuation {
	public int state;
	public Object result;
	public AccountApi savedService;

	public AccountFetchContinuation(AccountApi service, Continuation completion) {
		super(completion);
		this.service = service;
	}

	@Override
	public final Object invokeSuspend(Object result) throws ApiException, JSONException {
		this.result = result;
		// Only bit 31 changes, so state 3 turns into -2147483645, and applying it again changes
		// nothing.
		this.state |= Integer.MIN_VALUE;
		return service.requestUserCode(null, this);
	}

	public final AccountApi service;
}
