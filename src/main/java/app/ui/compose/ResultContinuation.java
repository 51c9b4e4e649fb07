/*
 * Holds the suspended state of StateFilter.collect. On resume it saves the result, sets the sign
 * bit of label, and calls collect again with itself so the call continues from this frame.
 */
package app.ui.compose;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResultContinuation extends ContinuationImpl {

    public Object result;
    public int label;
    public final StateFilter this$0;


    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= Integer.MIN_VALUE;
        return this.this$0.collect(null, this);
    }

    public ResultContinuation(StateFilter hint, Continuation continuation) {
        super(continuation);
        this.this$0 = hint;
    }
}
