/*
 * Keeps the suspended state of HttpClient.executeRequest, with four String slots, and re-enters
 * that static method with the held client, three nulls and this object.
 */
package app.evdalia;

import kotlin.coroutines.Continuation;

public final class TokenRequestContinuation extends Continuation {
	public int state;
	public Object result;
	public String primary;
	public String secondary;
	public String tertiary;
	public String quaternary;

	public TokenRequestContinuation(HttpClient service, Continuation completion) {
		super(completion);
		this.service = service;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		this.result = result;
		// Setting the sign bit turns state 2 into -2147483646 and keeps its low bits.
		this.state |= Integer.MIN_VALUE;
		return HttpClient.executeRequest(service, null, null, null, this);
	}

	public final HttpClient service;
}
