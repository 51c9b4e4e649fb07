/*
 * Serves several callback and factory roles in one class, with the kind in a selecting the role
 * and b holding what that role needs. The download callbacks a, b, e and zza_2 forward to an fk
 * held in b, and failures are wrapped in GenAiException. c records an error code against a
 * client's feature id. d clears a handler's pending value under its lock. zzb and zzc pick a
 * message factory from a two-element array. Each method casts b to the type its role expects, so
 * the constructor that is used must match the methods that are called.
 */
package com.google.android.gms.internal.mlkit_genai_prompt;

import com.google.mlkit.genai.common.GenAiException;

import java.util.Objects;

import requests.ResultSink;

public final class mb_2 implements da_2, od_2, pb_2, ci_2 {
    public static volatile mb_2 e;
    public static final ua_2 c = new ua_2(10);
    public static final ua_2 d = new ua_2(20);
    public final int a;
    /**
     * Depending on the constructor, this is an fk callback, an ea_2 or ja_2 client, a de_2
     * handler, a ResultSink, a factory array or a nested mb_2.
     */
    public Object b;

    public mb_2(int kind) {
        this.a = kind;
        switch (this.a) {
            case 2:
                break;
            default:
                // Reading ya_2.a makes sure ya_2 is initialized first.
                int defaultValue = ya_2.a;
                // The nested kind 6 instance holds the factory array in b. zzb and zzc cast b to
                // pb_2[], so they need an instance that holds such an array, like this inner one.
                mb_2 factories = new mb_2(new pb_2[]{ua_2.d, c}, 6);
                this.b = factories;
                break;
        }
    }

    @Override
    public final wb_2 zzb(Class messageType) {
        // Checks the two factories in order and returns the first match. For example, if both
        // accept the type, the factory at index 0 builds the result.
        for (int i = 0; i < 2; i++) {
            pb_2 factory = ((pb_2[]) this.b)[i];
            if (factory.zzc(messageType)) {
                return factory.zzb(messageType);
            }
        }
        throw new UnsupportedOperationException("No factory is available for message type: ".concat(messageType.getName()));
    }

    @Override
    public final boolean zzc(Class messageType) {
        for (int i = 0; i < 2; i++) {
            if (((pb_2[]) this.b)[i].zzc(messageType)) {
                return true;
            }
        }
        return false;
    }

    public mb_2(ea_2 client, fk callback) {
        this.a = 5;
        this.b = callback;
        Objects.requireNonNull(client);
    }

    public mb_2(Object value, int kind) {
        this.a = kind;
        this.b = value;
    }

    @Override
    public final void a(zzcx failure) {
        int errorCode;
        switch (this.a) {
            case 0:
                errorCode = failure.a;
                break;
            default:
                errorCode = failure.a;
                break;
        }
        // Both branches read failure.a, so the error code is the same for every kind.
        GenAiException genAiException = new GenAiException(failure, errorCode);
        fk callback = (fk) this.b;
        callback.onDownloadFailed(genAiException);
    }

    @Override
    public final void b(long bytesToDownload) {
        switch (this.a) {
            case 0:
                ((fk) this.b).onDownloadStarted(bytesToDownload);
                return;
            default:
                ((fk) this.b).onDownloadStarted(bytesToDownload);
                return;
        }
    }

    public mb_2(de_2 handler, ResultSink resultSink) {
        this.a = 8;
        Objects.requireNonNull(handler);
        this.b = resultSink;
    }

    @Override
    public final void c(GenAiException genAiException) {
        switch (this.a) {
            case 3:
                ea_2 client = (ja_2) this.b;
                ld_2 feature = client.d;
                // When no feature is set, the id falls back to -1 before the error code is
                // recorded.
                int featureId = feature != null ? feature.f : -1;
                client.c.b(featureId, genAiException.getErrorCode());
                return;
            default:
                ea_2 baseClient = (ea_2) this.b;
                ld_2 baseFeature = baseClient.d;
                int baseFeatureId = baseFeature != null ? baseFeature.f : -1;
                baseClient.c.d(baseFeatureId, genAiException.getErrorCode());
                return;
        }
    }

    @Override
    public final void d(Throwable error) {
        // Clears i while holding the handler's f lock, so the write is ordered with other blocks
        // synchronized on that object.
        de_2 handler = (de_2) this.b;
        Object lock = handler.f;
        synchronized (lock) {
            handler.i = null;
        }
    }

    @Override
    public final void e(long totalBytesDownloaded) {
        switch (this.a) {
            case 0:
                ((fk) this.b).onDownloadProgress(totalBytesDownloaded);
                return;
            default:
                ((fk) this.b).onDownloadProgress(totalBytesDownloaded);
                return;
        }
    }

    @Override
    public final void zza_2() {
        fk callback = (fk) this.b;
        callback.onDownloadCompleted();
    }

    @Override
    public final void zzb(Object context) {
        me_2 serviceContext = (me_2) context;
    }
}
