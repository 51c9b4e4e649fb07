/*
 * Runnable whose kind picks the action: kind 0 logs and cleans up an AiCoreClient, and every other
 * kind calls cancel(false) on its target.
 */
package com.google.android.gms.internal.mlkit_genai_prompt;

import android.util.Log;

public final class UnbindRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public UnbindRunnable(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Object obj = this.target;
        // The target's type must match kind, or its cast throws ClassCastException.
        switch (i) {
            case 0:
                AiCoreClient aiCoreClient = (AiCoreClient) obj;
                Log.i("le", "Cleaning up due to autoUnbind.");
                aiCoreClient.cleanUp();
                return;
            default:
                ((y2.k_2) obj).cancel(false);
                return;
        }
    }
}
