/*
 * Draws a query UI for a stored table name, action and callback when invoked with a composer.
 * Selector 0 renders ScreenBuilderKt.QueryPanel with o0.d_2.X(1), and any other selector renders
 * HtmlUtils.QueryBar with o0.d_2.X(49). The changed value is unboxed before the switch, so a null
 * fails before either call.
 */
package app.ui.compose;

import app.ui.HtmlUtils;
import ch.Function0;
import ch.Function1;
import ch.Function2;
import o0.Composer;
import og.Unit;

public final class QueryActionDispatcher implements Function2 {
    public final String table;
    public final Function0 action;
    public final Function1 callback;
    public final int selector;

    public QueryActionDispatcher(int defaultMask, int selector, Function0 action, Function1 callback, String table) {
        this.selector = selector;
        this.table = table;
        this.action = action;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int mode = this.selector;
        Composer composer = (Composer)composerArg;
        ((Integer)changedArg).intValue();
        switch (mode) {
            case 0:
                ScreenBuilderKt.QueryPanel(this.table, this.action, this.callback, composer, o0.d_2.X(1));
                break;
            default:
                HtmlUtils.QueryBar(this.table, this.action, this.callback, composer, o0.d_2.X(49));
                break;
        }
        return Unit.INSTANCE;
    }
}
