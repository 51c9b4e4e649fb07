/*
 * Coroutine continuation that resumes EnabledFlagCollector.applyEnabled after a suspension. It
 * carries the resume value in payload and the step number in label.
 */
package app.settings;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class ApplyEnabledContinuation extends ContinuationImpl {
    public Object payload; // result
    public int label;
    public MutableStateFlow result;
    public final EnabledFlagCollector collector;

    public ApplyEnabledContinuation(EnabledFlagCollector collector, Continuation continuation) {
        super(continuation);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        int i = this.label;
        this.payload = result;
        // Sets the sign bit of label before re-entering applyEnabled with false and this
        // continuation. For example, label 1 becomes 1 | 0x80000000.
        this.label = i | Integer.MIN_VALUE;
        return this.collector.applyEnabled(false, this);
    }
}
