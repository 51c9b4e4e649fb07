/*
 * Abstract test of whether a child node matches, paired with the lookup of that node's
 * continuation array.
 */
package app.flow.internal;

import kotlin.coroutines.Continuation;

public abstract class ChannelSource {
    public abstract boolean matches(ChildNode childNode);

    public abstract Continuation[] resolveChildren(ChildNode childNode);
}
