/*
 * Wraps one of two composable calls as a two-argument function. Class id 0 draws
 * EntryFormKt.AppTopBar with d_2.X(49), and any other id draws HtmlUtils.ActionDialog with
 * d_2.X(7). Both get the stored dismiss and title callbacks and the first argument cast to o_2.
 */
package app.entry;

import app.ui.HtmlUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import o0.d_2;
import o0.o_2;

public final class ActionInvoker implements Function2 {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ Function0 $onDismiss;
    public final /* synthetic */ Function1 $title;

    /**
     * Always sets id 1, the dialog branch; the trailing int is not read.
     */
    public ActionInvoker(Function0 function0, Function1 function1, int i) {
        this.$r8$classId = 1;
        this.$onDismiss = function0;
        this.$title = function1;
    }

    /**
     * Always sets id 0, the top bar branch, whatever the int.
     */
    public ActionInvoker(Function1 function1, Function0 function0, int i) {
        this.$r8$classId = 0;
        this.$title = function1;
        this.$onDismiss = function0;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The second argument is unboxed and then discarded, so it must be a non-null Integer or
        // the cast or unboxing throws.
        o_2 composer = (o_2) obj;
        ((Integer) obj2).intValue();
        switch (this.$r8$classId) {
            case 0:
                EntryFormKt.AppTopBar(d_2.X(49), this.$onDismiss, this.$title, composer);
                break;
            default:
                HtmlUtils.ActionDialog(d_2.X(7), this.$onDismiss, this.$title, composer);
                break;
        }
        return Unit.INSTANCE;
    }
}
