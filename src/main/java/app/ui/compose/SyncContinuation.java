/*
 * Resumption frame for AdvisorSession.loadOpportunities, with slots for a name, a list, a flag and
 * a timestamp beside the result. invokeSuspend stores the result and calls loadOpportunities with
 * the owner and this frame to continue the suspended run.
 */
package app.ui.compose;

import java.util.List;

import ug.ContinuationImpl;

public final class SyncContinuation extends ContinuationImpl {
    public String name;
    public List items;
    public boolean flagged;
    public long timestamp;
    public Object result;
    public int labelBits;
    public final AdvisorSession owner;

    public SyncContinuation(AdvisorSession owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sign bit marks a resumed call for the state machine.
        this.labelBits |= 0x80000000;
        return AdvisorSession.loadOpportunities(this.owner, this);
    }
}
