/*
 * A suspension frame for SessionMachine.resume. It keeps the entries map, its iterator, the
 * session state, the collected map and the current entry across a suspension. On resume it records
 * the result, sets the sign bit of label, and passes itself back to owner.resume.
 */
package session;

import frames.SuspendFrame;

import java.util.Iterator;
import java.util.Map;

public final class ResumeContinuation extends SuspendFrame {
    public Map entriesMap;
    public Iterator entryIterator;
    public SessionState sessionState;
    public Map collectedMap;
    public Object currentEntry;
    public Object result;
    public int label;
    public final SessionMachine owner;

    public ResumeContinuation(SessionMachine sessionMachine, SuspendFrame continuation) {
        super(continuation);
        this.owner = sessionMachine;
    }

    @Override // frames.SuspendFrame
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.resume(this);
    }
}
