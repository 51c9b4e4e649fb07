/*
 * Suspension frame for MembershipSyncer.syncGroupMembers, built on a plain Continuation rather
 * than a ContinuationImpl; it holds a remote snapshot, a list, a flag and an int while that method
 * waits.
 */
package app.sync2;

import java.util.ArrayList;

import app.render.MembershipSyncer;
import app.evdalia.RemoteSnapshot;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ItemListContinuation extends ContinuationImpl {
    public RemoteSnapshot snapshot;
    public ArrayList list;
    public boolean flag;
    public int intValue;
    public Object result;
    public int label;
    public final MembershipSyncer syncer;

    public ItemListContinuation(MembershipSyncer membershipSyncer, Continuation continuation) {
        super(continuation);
        this.syncer = membershipSyncer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Re-entry passes null as the first argument, so whatever the method needs must already be
        // in this frame.
        return this.syncer.syncGroupMembers(null, this);
    }
}
