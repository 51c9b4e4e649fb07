/*
 * Asks the nearest scroll-parent ancestor of a node to bring a region into view. It returns the
 * coroutine suspension marker when that request suspends, and Unit otherwise.
 */
package app.util;

public abstract class DispatchKt {
    public static final Object dispatchIfEnabled(nodes.NodeHandle eventNode, geometry.Response response, coroutines.Continuation continuation) {
        // A detached node does nothing and returns Unit at once.
        if (((app.coroutine.BaseFocusNode) eventNode).node.isAttached) {
            nodes.NodeCoordinator coordinator = nodes.NodeUtils.requireCoordinator(eventNode);
            scrolling.ScrollParent parent;
            if (!((app.coroutine.BaseFocusNode) eventNode).node.isAttached) {
                parent = null;
            } else {
                scrolling.ScrollParent found = (scrolling.ScrollParent) nodes.NodeUtils.findAncestor(eventNode, scrolling.ParentKeys.PARENT);
                // With no scroll-parent ancestor, a default parent wrapping this node is used
                // instead.
                parent = found == null ? new scrolling.DefaultScrollParent(eventNode) : found;
            }
            if (parent != null) {
                Object result = parent.bringChildIntoView(coordinator, new platform.PlatformLambda(18, response, coordinator), continuation);
                // Passing the suspension marker up lets the caller's coroutine resume later; any
                // other result falls through to Unit.
                if (result == intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return result;
                }
            }
        }
        return basics.Unit.INSTANCE;
    }
}
