/*
 * Extends Closeable and two more interfaces; its close throws no checked exception and carries an
 * annotation naming the ON_DESTROY event.
 */
package app.ocr;

import androidx.lifecycle.e0_2;
import androidx.lifecycle.n_2;
import androidx.lifecycle.t_2;

import com.google.android.gms.common.api.l_2;

import java.io.Closeable;

public interface LifecycleCloseable extends Closeable, t_2, l_2 {

    @Override
    @e0_2(n_2.ON_DESTROY)
    void close();
}
