/*
 * Holds registered entries and allows closeAll only on the main thread.
 */
package app.viewmodel2;

import android.os.Looper;

import app.util.fe_2;

import java.util.HashSet;
import java.util.Iterator;

public final class CloseableRegistry {

    public final HashSet entries = new HashSet<>();

    public final void closeAll() {
        // The main looper's thread is cached in fe_2.a on first use and compared by identity.
        if (fe_2.a == null) {
            fe_2.a = Looper.getMainLooper().getThread();
        }
        if (Thread.currentThread() != fe_2.a) {
            throw new IllegalStateException("Must be called on the Main thread.");
        }
        Iterator it = this.entries.iterator();
        while (it.hasNext()) {
            throw a2.u0_2.m(it);
        }
    }
}
