/*
 * Keeps the EntityMappingLambda, the last resume value and a state label, and each resume calls
 * the lambda's two-argument invokeSuspend with this frame.
 */
package app.sync2;

import app.flow.EntityMappingLambda;

/**
 * Reprise de la coroutine EntityMappingLambda.invokeSuspend.
 */
public final class SyncStepResume extends ug.c_2 {

    public int label;
    public Object result;

    public final EntityMappingLambda lambda;

    public SyncStepResume(EntityMappingLambda lambda, sg.c_2 continuation) {
        super(continuation);
        this.lambda = lambda;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Label 3 becomes -2147483645 here, and the state number stays in the low bits.
        this.label |= Integer.MIN_VALUE;
        return this.lambda.invokeSuspend(null, this);
    }
}
