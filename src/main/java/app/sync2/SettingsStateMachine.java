/*
 * Continuation for SettingsRepository.update, carrying only the delivered result and label.
 * invokeSuspend stores the result, marks the label and re-enters update with itself.
 */
package app.sync2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SettingsStateMachine extends ContinuationImpl {
    public Object result;
    public int label;
    public final SettingsRepository repository;

    public SettingsStateMachine(SettingsRepository repository, Continuation completion) {
        super(completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks a call that resumes from this continuation.
        label |= 0x80000000;
        return repository.update(null, this);
    }
}
