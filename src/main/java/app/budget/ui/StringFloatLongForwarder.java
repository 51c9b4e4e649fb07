/*
 * Holds two strings, a float progress and three longs and, when Compose invokes it, draws
 * ProgressCard with them in constructor order.
 */
package app.budget.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class StringFloatLongForwarder implements Function2 {
    public final String title;
    public final String subtitle;
    public final float progress;
    public final long firstLong;
    public final long secondLong;
    public final long thirdLong;

    /**
     * Only their position tells the three longs apart, so swapping two long arguments compiles
     * silently and shows different figures.
     */
    public StringFloatLongForwarder(String str, String str2, float f, long j, long j2, long j3, int i) {
        this.title = str;
        this.subtitle = str2;
        this.progress = f;
        this.firstLong = j;
        this.secondLong = j2;
        this.thirdLong = j3;
    }

    @Override // Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // A fixed constant goes to updateChangedFlags here rather than 1, and the caller's changed
        // value is only cast-checked.
        int iChangedInstance = RecomposeScopeImplKt.updateChangedFlags(224257);
        TresoryComposablesKt.ProgressCard(this.title, this.subtitle, this.progress, this.firstLong, this.secondLong, this.thirdLong, composer, iChangedInstance);
        return Unit.INSTANCE;
    }
}
