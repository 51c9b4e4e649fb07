/*
 * Deletes a named cached context through the provider's Caches and reports the outcome to a
 * Completer. The first pass through invokeSuspend issues delete with this lambda as continuation.
 * When delete suspends, a later pass picks up its outcome. Values and caught exceptions both land
 * in the completer.
 */
package com.google.mlkit.genai.prompt.java;

import kotlin.jvm.functions.Function2;

import com.google.mlkit.genai.prompt.Caches;

import app.util.ResultUtils;

import kotlin.Unit;

import coroutine.context.Continuation;

import intrinsics.CoroutineSingletons;

import internal.SuspendLambda;

import futures.Completer;

final class DeleteCachedContextSuspend extends SuspendLambda implements Function2 {
    final Completer $completer;
    final String $name;
    /**
     * Holds the completer across a suspension, since locals of invokeSuspend do not survive
     * returning COROUTINE_SUSPENDED.
     */
    Object L$0;
    int label;
    final CachesProvider this$0;

    public DeleteCachedContextSuspend(Completer completer, CachesProvider cachesProvider, String str, Continuation continuation) {
        super(2, continuation);
        this.$completer = completer;
        this.this$0 = cachesProvider;
        this.$name = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Copies the captured completer, provider and name into a new instance bound to the given
        // continuation; obj is not used.
        return new DeleteCachedContextSuspend(this.$completer, this.this$0, this.$name, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((DeleteCachedContextSuspend) create(obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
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
            // Called before the try block, so anything it throws propagates out of invokeSuspend
            // and leaves the completer untouched.
            ResultUtils.throwOnFailure(obj);
            try {
                Caches caches = CachesProvider.getCaches(this.this$0);
                String str = this.$name;
                this.L$0 = this.$completer;
                this.label = 1;
                result = caches.delete(str, (Continuation) this);
                // The suspended marker is handed back up unchanged; the completer is set only on a
                // later re-entry.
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
