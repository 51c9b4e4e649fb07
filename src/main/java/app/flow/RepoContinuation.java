/*
 * Resumption frame for a suspended PreferencesRepository.setRiskLevel call. It holds the
 * repository, a state label, the resumed value and an additional int field named level.
 */
package app.flow;

import ug.ContinuationImpl;

public final class RepoContinuation extends ContinuationImpl {
    public int level;
    public Object result;
    public int label;
    public final PreferencesRepository repository;

    public RepoContinuation(PreferencesRepository preferencesRepository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = preferencesRepository;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        // On resume, setRiskLevel is called again with the constant 0 and this frame as its
        // continuation argument.
        this.result = value;
        // Marks the continuation as resumed before re-entering the suspend function.
        this.label |= Integer.MIN_VALUE;
        return this.repository.setRiskLevel(0, this);
    }
}
