/*
 * Callback whose attachCompleter branches on kind: kind 2 prepares an inference engine through an
 * AiCoreRequestHandler, and every other kind launches a download job from a DownloadSession. The
 * fields first and second hold the two collaborators that kind needs and are set by the
 * constructors. Other constructors set kind 1 with a Messenger and a new Mailbox, or kind 3 with a
 * one-element list of descriptor pairs and an Executor. attachCompleter returns a label string on
 * success and null when engine preparation throws.
 */
package com.google.android.gms.internal.mlkit_genai_prompt;

import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.util.Log;
import android.util.Pair;
import com.google.mlkit.genai.common.DownloadCallback;
import app.dispatch.FinanceSyncContinuation;
import java.util.concurrent.Executor;
import messaging.Messenger;

public final class InferenceCallbacks implements y2.i {
    public Object first;
    public final int kind;
    public Object second;

    /**
     * Sets kind 0 and leaves first and second null.
     */
    public InferenceCallbacks() {
        this.kind = 0;
    }

    public InferenceCallbacks(int i, Object obj, Object other) {
        this.kind = i;
        this.first = obj;
        this.second = other;
    }

    /**
     * Sets kind 3: first becomes a one-element list holding the descriptor pair, and second
     * becomes the executor.
     */
    public InferenceCallbacks(ParcelFileDescriptor descriptor, ParcelFileDescriptor otherDescriptor, Executor executor) {
        this.kind = 3;
        Object[] pairs = {Pair.create(descriptor, otherDescriptor)};
        ArrayChecks.checkElementsNotNull(1, pairs);
        this.first = ListFactory.ofArray(1, pairs);
        this.second = executor;
    }

    /**
     * Sets kind 1; the result of getInstance is not stored.
     */
    public InferenceCallbacks(Messenger messenger) {
        this.kind = 1;
        this.first = messenger;
        this.second = new Mailbox();
        PromptModelHelper.getInstance();
    }

    /**
     * Every kind except 2 reads first and second as a DownloadSession and a DownloadCallback, so
     * these fields must hold those types before this is called.
     */
    @Override
    public Object attachCompleter(y2.h_2 completer) {
        int i = this.kind;
        if (i != 2) {
            DownloadSession downloadSession = (DownloadSession) this.first;
            DownloadCallback downloadCallback = (DownloadCallback) this.second;
            // Launches work in the session's scope with a continuation built from the session,
            // completer and callback; the returned job goes into the JobListener registered below.
            nh.v1_2 job = nh.d0_2.x(downloadSession.scope, null, new FinanceSyncContinuation(downloadSession, completer, downloadCallback, null, 11), 3);
            completer.a(new JobListener(job, 1), downloadSession.executor);
            return "download";
        }
        AiCoreRequestHandler aiCoreRequestHandler = (AiCoreRequestHandler) this.first;
        ServiceContext serviceContext = (ServiceContext) this.second;
        // The response callback wraps the handler and this completer and is handed to engine
        // preparation.
        ResponseCallback responseCallback = new ResponseCallback(aiCoreRequestHandler, completer, 1);
        InferenceEngine engine;
        try {
            // A RemoteException fails the completer with code 6 and any other RuntimeException
            // with code 0; both are logged, and the method returns null instead of a label.
            engine = aiCoreRequestHandler.prepareInferenceEngine(serviceContext.getService, responseCallback);
        } catch (RemoteException e) {
            Log.e("de", "Failed to prepare inference engine.", e);
            completer.c(DownloadFailure.create(6, "Failed to prepare inference engine.", e));
            return null;
        } catch (RuntimeException e) {
            Log.e("de", "Failed to prepare inference engine.", e);
            completer.c(DownloadFailure.create(0, "Failed to prepare inference engine.", e));
            return null;
        }
        // The engine wrapper is registered on the completer only after preparation succeeds, and
        // it runs on the handler's executor.
        completer.a(new EngineWrapper(engine, 1), aiCoreRequestHandler.executor);
        return "prepareInferenceEngineFuture";
    }
}
