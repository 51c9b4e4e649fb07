/*
 * Bridges the streaming form of GenerativeModel.generateContent, which takes a request plus a
 * StreamingCallback, to a Completer. invokeSuspend first obtains the model from the provider and
 * starts the call with this lambda as continuation. If it suspends, a later entry takes the stored
 * completer from L$0 and the delivered outcome. The final value goes to completer.set, while
 * exceptions caught in either branch go to setException. The callback is passed straight through;
 * this class never calls it itself.
 */
package com.google.mlkit.genai.prompt.java;

import kotlin.jvm.functions.Function2;

import com.google.mlkit.genai.common.StreamingCallback;
import com.google.mlkit.genai.prompt.GenerateContentRequest;
import com.google.mlkit.genai.prompt.GenerativeModel;

import app.util.ResultUtils;

import kotlin.Unit;

import coroutine.context.Continuation;

import intrinsics.CoroutineSingletons;

import internal.SuspendLambda;

import futures.Completer;

final class GenerateContentStreamingRequestSuspend extends SuspendLambda implements Function2 {
    final Completer $completer;
    final StreamingCallback $streamingCallback;
    final GenerateContentRequest $streamingRequest;
    Object L$0;
    int label;
    final GenerativeModelProvider this$0;

    public GenerateContentStreamingRequestSuspend(Completer completer, GenerativeModelProvider generativeModelProvider, GenerateContentRequest generateContentRequest, StreamingCallback streamingCallback, Continuation continuation) {
        super(2, continuation);
        this.$completer = completer;
        this.this$0 = generativeModelProvider;
        this.$streamingRequest = generateContentRequest;
        this.$streamingCallback = streamingCallback;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Passes the same request and callback on, so a run started through invoke streams to the
        // same StreamingCallback.
        return new GenerateContentStreamingRequestSuspend(this.$completer, this.this$0, this.$streamingRequest, this.$streamingCallback, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((GenerateContentStreamingRequestSuspend) create(obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object result;
        Completer completer;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        int state = this.label;
        // A non-zero state means the call resumed after suspending; the completer was saved in L$0
        if (state != 0) {
            completer = (Completer) this.L$0;
            try {
                // On resume obj is the outcome of generateContent; a throw from throwOnFailure is
                // sent to the completer instead of escaping.
                ResultUtils.throwOnFailure(obj);
                result = obj;
            } catch (Exception e) {
                this.$completer.setException(e);
                return Unit.INSTANCE;
            }
        } else {
            // Unlike the resume branch, this check is not wrapped, so its exception leaves
            // invokeSuspend.
            ResultUtils.throwOnFailure(obj);
            try {
                GenerativeModel model = GenerativeModelProvider.getModel(this.this$0);
                GenerateContentRequest request = this.$streamingRequest;
                StreamingCallback callback = this.$streamingCallback;
                this.L$0 = this.$completer;
                this.label = 1;
                result = model.generateContent(request, callback, (Continuation) this);
                // COROUTINE_SUSPENDED means the result will arrive later through re-entry, so it
                // is returned up and nothing is set yet.
                if (result == suspended) {
                    return suspended;
                }
                completer = this.$completer;
            } catch (Exception e) {
                this.$completer.setException(e);
                return Unit.INSTANCE;
            }
        }
        try {
            completer.set(result);
        } catch (Exception e) {
            this.$completer.setException(e);
        }
        return Unit.INSTANCE;
    }
}
