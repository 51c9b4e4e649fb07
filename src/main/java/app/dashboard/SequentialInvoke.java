/*
 * Runs two Function0 callbacks one after the other, first then second, whatever the tag. If first
 * throws, second does not run, and the return values of both callbacks are replaced by Unit.
 */
package app.dashboard;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SequentialInvoke implements Function0 {
    public final int tag;
    public final Function0 first;
    public final Function0 second;

    /**
     * tag is the last constructor parameter, though it is the first field.
     */
    public SequentialInvoke(Function0 first, Function0 second, int tag) {
        this.tag = tag;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        switch (tag) {
            case 0: {
                first.invoke();
                second.invoke();
                break;
            }
            case 1: {
                first.invoke();
                second.invoke();
                break;
            }
            default: {
                first.invoke();
                second.invoke();
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
