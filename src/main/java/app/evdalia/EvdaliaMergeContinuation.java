package app.evdalia;

import kotlin.coroutines.Continuation;

/**
 * Resume state for setContact. Besides the state and the last result, it holds two saved
 * EvdaliaGroupApi references.
 */
public final class EvdaliaMergeContinuation extends Continuation {
	public int state;
	public Object result;
	public EvdaliaGroupApi savedService;
	public EvdaliaGroupApi savedOther;

	public EvdaliaMergeContinuation(EvdaliaGroupApi service, Continuation completion) {
		super(completion);
		this.service = service;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		this.result = result;
		this.state |= Integer.MIN_VALUE;
		return service.setContact(null, null, null, this);
	}

	public final EvdaliaGroupApi service;
}
