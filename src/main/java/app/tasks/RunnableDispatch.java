/*
 * A Runnable that, when run, passes its stored payload to its stored target's dispatch method. The
 * kind given at construction selects a switch branch, and each branch makes that same single call.
 */
package app.tasks;

import app.process.ProcessTarget;

import app.payload.Payload;

public final class RunnableDispatch implements Runnable {

    public final int kind;
    public final ProcessTarget target;
    public final Payload payload;

    public RunnableDispatch(ProcessTarget target, Payload payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                target.dispatch(payload);
                return;
            default:
                target.dispatch(payload);
                return;
        }
    }
}
