/*
 * Builds two composable slots, each calling t3.n with an EnumArgInvoker built from the stored
 * Function1. Id 0 uses code 15 with EntryFormKt.CATEGORY_ROW_CONTENT as content, and any other id
 * uses code 14 with EntryFormKt.FooterSlot. The invoker is cached through the composer between
 * calls.
 */
package app.entry;

import app.ui.compose.EnumArgInvoker;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import l0.t3;
import o0.k_2;
import o0.o_2;

public final class TextActionLambda implements Function2 {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ Function1 $action;

    public /* synthetic */ TextActionLambda(Function1 function1, int i) {
        this.$r8$classId = i;
        this.$action = function1;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.$r8$classId) {
            case 0:
                o_2 composer2 = (o_2) obj;
                // The branch goes to P only when the low two bits of the int equal 2 and C returns
                // true. For example, 6 gives 6 & 3 = 2 and may take that branch, while 3 or 0
                // always draws.
                if ((((Integer) obj2).intValue() & 3) != 2 || !composer2.C()) {
                    Function1 function1 = this.$action;
                    boolean gL = composer2.g(function1);
                    // A new invoker is built and passed to e0 only when g returns true or L
                    // returns k_2.a. Otherwise the object from L is reused.
                    Object objLAdvance = composer2.L();
                    if (gL || objLAdvance == k_2.a) {
                        objLAdvance = new EnumArgInvoker(function1, 15);
                        composer2.e0(objLAdvance);
                    }
                    t3.n((Function0) objLAdvance, null, false, null, null, null, EntryFormKt.CATEGORY_ROW_CONTENT, composer2, 805306368, 510);
                    break;
                } else {
                    composer2.P();
                    break;
                }
            default:
                o_2 composer3 = (o_2) obj;
                if ((((Integer) obj2).intValue() & 3) != 2 || !composer3.C()) {
                    Function1 function12 = this.$action;
                    boolean gL2 = composer3.g(function12);
                    Object objLAdvance2 = composer3.L();
                    if (gL2 || objLAdvance2 == k_2.a) {
                        objLAdvance2 = new EnumArgInvoker(function12, 14);
                        composer3.e0(objLAdvance2);
                    }
                    t3.n((Function0) objLAdvance2, null, false, null, null, null, EntryFormKt.FooterSlot, composer3, 805306368, 510);
                    break;
                } else {
                    composer3.P();
                    break;
                }
        }
        return Unit.INSTANCE;
    }
}
