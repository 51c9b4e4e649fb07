/*
 * Adapts a DownloadCallback for one feature download: start and progress reach b only when a is
 * true, start also completes c, and completion or failure ends by running f.
 */
package com.google.android.gms.internal.mlkit_genai_prompt

import com.google.mlkit.genai.common.DownloadCallback
import com.google.mlkit.genai.common.GenAiException
import nh.StatusListener

class fk(@JvmField val a: Boolean,
         @JvmField val b: DownloadCallback,
         @JvmField val c: StatusListener?,
         @JvmField val d: gk, @JvmField val e: ja_2, @JvmField val f: () -> Unit) : DownloadCallback {

    override fun onDownloadStarted(bytesToDownload: Long) {
        if (a) {
            b.onDownloadStarted(bytesToDownload)
        }

        c?.complete(Unit)
    }

    override fun onDownloadProgress(totalBytesDownloaded: Long) {
        if (a) {
            b.onDownloadProgress(totalBytesDownloaded)
        }
    }

    override fun onDownloadCompleted() {
        f.invoke()
    }

    override fun onDownloadFailed(e: GenAiException) {
        c?.completeExceptionally(e)
        // gk.c marks this feature as failed and passes the failure on to b only for the primary
        // feature.
        d.c(this.e, e, b)
        f.invoke()
    }
}
