/*
 * Stores the resume value and re-enters EvdaliaGroupApi.previewInvite with a null argument and
 * this object.
 */
package app.evdalia;

import org.json.JSONException;

import kotlin.coroutines.Continuation;

public final class EvdaliaRemoveContinuation extends Continuation {
	public int state;
	public Object result;

	public EvdaliaRemoveContinuation(EvdaliaGroupApi service, Continuation completion) {
		super(completion);
		this.service = service;
	}

	@Override
	public final Object invokeSuspend(Object result) throws JSONException {
		this.result = result;
		// Sets the sign bit and keeps the low bits: state 1 becomes -2147483647; a JSONException
		// from previewInvite propagates.
		this.state |= Integer.MIN_VALUE;
		return service.previewInvite(null, this);
	}

	public final EvdaliaGroupApi service;
}
