/*
 * Keeps the suspended state of an EvdaliaGroupApi.upsertMember call, with two saved
 * EvdaliaGroupApi slots, and re-enters upsertMember with this object when resumed.
 */
package app.evdalia;

import kotlin.coroutines.Continuation;

public final class EvdaliaExportContinuation extends Continuation {
	public int state;
	public Object result;
	public EvdaliaGroupApi savedService;
	public EvdaliaGroupApi savedOther;

	public EvdaliaExportContinuation(EvdaliaGroupApi service, Continuation completion) {
		super(completion);
		this.service = service;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		this.result = result;
		// Only bit 31 is set: state 1 becomes -2147483647, and the low bits keep the earlier step
		// number.
		this.state |= Integer.MIN_VALUE;
		return service.upsertMember(null, null, null, null, 0, false, null, null, null, this);
	}

	public final EvdaliaGroupApi service;
}
