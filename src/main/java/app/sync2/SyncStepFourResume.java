/*
 * Holds the EntityMappingLambda, the last resume value and a state label, and each resume calls
 * the two-argument invokeSuspend of the lambda with this frame.
 */
package app.sync2;

import app.flow.EntityMappingLambda;

/**
 * Reprise de la coroutine EntityMappingLambda.invokeSuspend.
 */
public final class SyncStepFourResume extends ug.c_2 {

    public int label;
    public Object result;

    public final EntityMappingLambda lambda;

    public SyncStepFourResume(EntityMappingLambda lambda, sg.c_2 continuation) {
        super(continuation);
        this.lambda = lambda;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Label 2 becomes -2147483646 here, and the low bits stay as they were.
        this.label |= Integer.MIN_VALUE;
        return this.lambda.invokeSuspend(null, this);
    }
}
