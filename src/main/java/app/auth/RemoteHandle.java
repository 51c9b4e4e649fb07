/*
 * Immutable holder for one t_2 value, set once in the constructor.
 */
package app.auth;

import ph.t_2;

public final class RemoteHandle {

    public final t_2 handle;

    public RemoteHandle(t_2 handle) {
        this.handle = handle;
    }

}
