/*
 * Continuation for AssetRepository.loadAssets, carrying only the delivered result and label.
 * invokeSuspend re-enters loadAssets with itself.
 */
package app.sync2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchStateMachine extends ContinuationImpl {
    public Object result;
    public int label;
    public final AssetRepository repository;

    public FetchStateMachine(AssetRepository repository, ContinuationImpl completion) {
        super(completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks a call that resumes from this continuation.
        label |= 0x80000000;
        return repository.loadAssets(this);
    }
}
