/*
 * Tracks downloads for a primary feature a and its companion features b, combining their statuses
 * into one value and recording in c which features have failed. b starts a download through an fk
 * adapter. c is the shared failure path, used both by that adapter and by the catch here.
 */
package com.google.android.gms.internal.mlkit_genai_prompt

import android.util.Log
import com.google.mlkit.genai.common.DownloadCallback
import com.google.mlkit.genai.common.GenAiException
import app.util.Awaits
import nh.StatusReporter
import java.util.LinkedHashMap

class gk(@JvmField val a: kl, @JvmField val b: List<ja_2>) {

    @JvmField
    val c = LinkedHashMap<ja_2, Boolean>()

    suspend fun a(): Int {
        val primaryFeatureStatus = a.Z()

        if(primaryFeatureStatus == 0)
            return 0;

        // a feature whose download already failed counts as status 0
        val otherFeatureStatuses = b.map {
            if (c[it] == true)
                0;
            else
                it.Y()
        }

        // Priority runs 0, then 1, then 2, then 3. Primary 3 with others [2, 1] gives 1. Primary 2
        // with others [0] gives 2, since only the primary can force 0.
        if (primaryFeatureStatus == 1 ||
            otherFeatureStatuses.contains(1))
            return 1

        if (primaryFeatureStatus == 2 ||
            otherFeatureStatuses.contains(2))
            return 2

        return 3;

    }

    suspend fun b(
        feature: ja_2,
        callback: DownloadCallback,
        reportProgress: Boolean,
        statusListener: StatusReporter?,
        completionAction: () -> Unit) {

        val downloadCallbackAdapter = fk(reportProgress, callback, statusListener, this, feature, completionAction)
        try {
            val afterDownload = k2_2.d(
                feature.t(),
                y9_2(1, feature, downloadCallbackAdapter),
                feature.a.a
            )

            Awaits.await(feature.g(afterDownload, da_2.q))
        } catch (e: GenAiException) {
            c(feature, e, callback);
            statusListener?.completeExceptionally(e)
            completionAction.invoke()
        }
    }

    fun c(feature: ja_2, e: GenAiException, downloadCallback: DownloadCallback) {
        // Once a feature is marked, a() counts it as 0 without calling Y again.
        c[feature] = true;
        Log.w("DownloadManager", "Failed to download feature: $feature", e)
        if (feature == a) {
            downloadCallback.onDownloadFailed(e)
        }
    }
}
