/*
 * Keeps the suspended state of an AccountApi.putVault call and, when resumed, re-enters putVault
 * with a null first argument and this object.
 */
package app.evdalia;

import com.talrara.gestionfinancesperso.data.remote.AccountFunctionsApi.ApiException;

import org.json.JSONException;

import kotlin.coroutines.Continuation;

public final class AccountUpdateContinuation extends Continuation {
	public int state;
	public Object result;
	public AccountApi savedService;

	public AccountUpdateContinuation(AccountApi service, Continuation completion) {
		super(completion);
		this.service = service;
	}

	@Override
	public final Object invokeSuspend(Object result) throws ApiException, JSONException {
		this.result = result;
		// Sets bit 31 of state without touching the low bits; state 1 becomes -2147483647, and
		// exceptions from putVault pass through.
		this.state |= Integer.MIN_VALUE;
		return service.putVault(null, this);
	}

	public final AccountApi service;
}
