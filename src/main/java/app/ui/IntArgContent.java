/*
 * Redraws HtmlUtils.valuePairContent with two ints captured at construction.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class IntArgContent implements Function2 {

    public final int firstValue;
    public final int secondValue;

    public IntArgContent(int firstValue, int secondValue, int variant) {
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // The incoming changed mask is ignored. The mask from updateChangedFlags(1) is passed on
        // every call, so no skip check runs here.
        int changed = RecomposeScopeImplKt.updateChangedFlags(1);
        HtmlUtils.valuePairContent(this.firstValue, this.secondValue, composer, changed);
        return Unit.INSTANCE;
    }
}
