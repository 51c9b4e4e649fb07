/*
 * Keeps the suspended state of an AnnexScanClient.scanAnnexLines call, with an int savedIndex
 * slot, and re-enters scanAnnexLines with null, 0 and this object.
 */
package app.evdalia;

import org.json.JSONException;

import kotlin.coroutines.Continuation;

public final class IndexedFetchContinuation extends Continuation {
	public int state;
	public Object result;
	public int savedIndex;

	public IndexedFetchContinuation(AnnexScanClient service, Continuation completion) {
		super(completion);
		this.service = service;
	}

	@Override
	public final Object invokeSuspend(Object result) throws JSONException {
		this.result = result;
		// Sets bit 31 and keeps the low bits: state 2 becomes -2147483646.
		this.state |= Integer.MIN_VALUE;
		return service.scanAnnexLines(null, 0, this);
	}

	public final AnnexScanClient service;
}
