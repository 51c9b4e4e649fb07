/*
 * Sets a MutableIntState to a value derived from a captured index each time it is invoked.
 */
package app.ui.compose;

import androidx.compose.runtime.MutableIntState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Writes the captured index into the state; variant 2 writes the index before it. */
public final class IndexedAction implements Function0 {

    public final int kind;
    public final MutableIntState serialVersionUID;
    public final int label;


    @Override
    public final Object invoke() {
        switch (kind) { case 0: { (serialVersionUID).setIntValue(label); return Unit.INSTANCE; }
            case 1: { (serialVersionUID).setIntValue(label); return Unit.INSTANCE; }
            // Label 3 writes 2 and label 0 writes -1; nothing clamps the result.
            case 2: { int m = label - 1; (serialVersionUID).setIntValue(m); return Unit.INSTANCE; }
            case 3: { (serialVersionUID).setIntValue(label); return Unit.INSTANCE; }
            default: { (serialVersionUID).setIntValue(label); return Unit.INSTANCE; } }
    }

    /**
     * The third argument selects the variant and the first is the index, so argument order differs
     * from field order.
     */
    public IndexedAction(int i, MutableIntState state, int gsonBuilder) {
        this.kind = gsonBuilder;
        this.label = i;
        this.serialVersionUID = state;
    }
}
