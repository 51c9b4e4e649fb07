/*
 * Callback that opens an EvdaliaGroup through HtmlUtils.openGroup with the captured Context. Every
 * variant value takes this same path.
 */
package app.ui;

import android.content.Context;

import app.finance.EvdaliaGroup;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ContextAppAction implements Function0 {
    public final int variant;
    public final Context context;
    public final EvdaliaGroup group;

    /**
     * The variant is the last constructor argument, although it is the first field.
     */
    public ContextAppAction(Context context, EvdaliaGroup evdaliaGroup, int variant) {
        this.variant = variant;
        this.context = context;
        this.group = evdaliaGroup;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                HtmlUtils.openGroup(this.context, this.group);
                break;
            default:
                HtmlUtils.openGroup(this.context, this.group);
                break;
        }
        return Unit.INSTANCE;
    }
}
