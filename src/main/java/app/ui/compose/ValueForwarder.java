/*
 * Reads the current integer from an o0.y0_2 source and passes it to callback each time it is
 * invoked, returning Unit.INSTANCE. All three selector branches perform the same read and forward,
 * so the selector does not change the effect. The value is read at invoke time, not at
 * construction.
 */
package app.ui.compose;

import ch.Function0;
import ch.Function1;
import og.Unit;

public final class ValueForwarder implements Function0 {
    public final Function1 callback;
    public final o0.y0_2 source;
    public final int selector;

    public ValueForwarder(Function1 callback, o0.y0_2 source, int selector) {
        this.selector = selector;
        this.callback = callback;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0: {
                // The int from the source is boxed to an Integer so that it can pass through the
                // untyped callback.
                Integer value = this.source.f();
                this.callback.invoke(value);
                break;
            }
            case 1: {
                Integer value = this.source.f();
                this.callback.invoke(value);
                break;
            }
            default: {
                Integer value = this.source.f();
                this.callback.invoke(value);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
