/*
 * Builds one shared target with u0_2.a(4, 5, null) at class load, and one o0_2 that wraps it.
 */
package app.notify;

import qh.o0_2;
import qh.t0_2;
import qh.u0_2;

public abstract class DreamFlows {

    public static final t0_2 defaultTarget = u0_2.a(4, 5, null);
    public static final o0_2 defaultFlow = new o0_2(defaultTarget);
}
