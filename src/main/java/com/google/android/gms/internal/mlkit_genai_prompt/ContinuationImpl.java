/*
 * Holds a client, the last resumed result and a label, and on invokeSuspend passes itself back
 * into BaseGenAiClient.awaitAvailability.
 */
package com.google.android.gms.internal.mlkit_genai_prompt;

public final class ContinuationImpl extends ug.c_2 {
    public Object result;
    public int label;
    public final BaseGenAiClient client;

    public ContinuationImpl(BaseGenAiClient baseGenAiClient, sg.c_2 continuation) {
        super(continuation);
        this.client = baseGenAiClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the sign bit of label is set; its lower bits keep their earlier value.
        this.label |= Integer.MIN_VALUE;
        return BaseGenAiClient.awaitAvailability(this.client, this);
    }
}
