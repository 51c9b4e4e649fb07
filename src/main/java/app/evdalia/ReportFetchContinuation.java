/*
 * Stores the resume value and re-enters MemberRepository.fetchMembers with null, false and this
 * object.
 */
package app.evdalia;

import kotlin.coroutines.Continuation;

public final class ReportFetchContinuation extends Continuation {
	public int state;
	public Object result;

	public ReportFetchContinuation(MemberRepository service, Continuation completion) {
		super(completion);
		this.service = service;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		this.result = result;
		// Only bit 31 is set, so state 1 becomes -2147483647 and the low bits stay intact.
		this.state |= Integer.MIN_VALUE;
		return service.fetchMembers(null, false, this);
	}

	public final MemberRepository service;
}
