/*
 * Fetches the base model name from the provider's GenerativeModel inside a coroutine and delivers
 * it to a Completer. invoke makes a fresh copy whose invokeSuspend calls getBaseModelName with
 * itself as continuation. If the call suspends, the next entry takes the resume branch, reads the
 * completer saved in L$0 and completes it with the delivered outcome. A non-suspending return
 * completes it at once.
 */
package com.google.mlkit.genai.prompt.java;

import kotlin.jvm.functions.Function2;

import com.google.mlkit.genai.prompt.GenerativeModel;

import app.util.ResultUtils;

import kotlin.Unit;

import coroutine.context.Continuation;

import intrinsics.CoroutineSingletons;

import internal.SuspendLambda;

import futures.Completer;

final class GetBaseModelNameSuspend extends SuspendLambda implements Function2 {
    final Completer $completer;
    Object L$0;
    int label;
    final GenerativeModelProvider this$0;

    public GetBaseModelNameSuspend(Completer completer, GenerativeModelProvider generativeModelProvider, Continuation continuation) {
        super(2, continuation);
        this.$completer = completer;
        this.this$0 = generativeModelProvider;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Only the completer and provider are captured, since getBaseModelName takes no argument
        // besides the continuation.
        return new GetBaseModelNameSuspend(this.$completer, this.this$0, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((GetBaseModelNameSuspend) create(obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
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
                ResultUtils.throwOnFailure(obj);
                result = obj;
            } catch (Exception e) {
                this.$completer.setException(e);
                return Unit.INSTANCE;
            }
        } else {
            ResultUtils.throwOnFailure(obj);
            try {
                GenerativeModel model = GenerativeModelProvider.getModel(this.this$0);
                // Saved first so a suspension does not lose them: re-entry with label 1 skips the
                // call and resumes with its result.
                this.L$0 = this.$completer;
                this.label = 1;
                result = model.getBaseModelName((Continuation) this);
                if (result == suspended) {
                    return suspended;
                }
                completer = this.$completer;
            } catch (Exception e) {
                this.$completer.setException(e);
                return Unit.INSTANCE;
            }
        }
        // Any exception raised by set is passed to setException on the same completer.
        try {
            completer.set(result);
        } catch (Exception e) {
            this.$completer.setException(e);
        }
        return Unit.INSTANCE;
    }
}
