/*
 * Holds the arguments for one of two composables and redraws it when invoked with a composer. The
 * first constructor sets variant 0 for HtmlUtils.itemList, and the second sets variant 1 for
 * ContributionComposablesKt.PlanContent. Both shapes share the same fields, several typed as
 * Object or AnyFunction, and invoke casts them back, so each field means what its constructor put
 * there. In both branches the captured mask reaches updateFlags with its low bit set.
 */
package app.ui;

import java.util.List;

import app.compose.Composer;
import app.compose.ComposerKt;
import app.core.AnyFunction;
import app.core.Unit;
import app.finance.Currency2;
import app.finance.EvdaliaProjection;
import app.functions.Function0;
import app.functions.Function1;
import app.functions.Function2;

// Recomposition callback for the item list and the plan content composables
public final class LayoutBuilderLambda implements Function2 {
    public final int variant;
    public final List items;
    public final boolean enabled;
    public final Function1 onChange;
    public final Function2 onAction;
    public final AnyFunction callback;
    /**
     * In variant 0, first and second carry two Function1 callbacks. In variant 1 they carry the
     * page and the currency item.
     */
    public final Object first;
    public final Object second;
    public final Function0 state;
    public final int flags;

    public LayoutBuilderLambda(List items, boolean enabled, Function1 onChange,
                                      Function2 onAction,
                                      Function2 callback, Function1 afterReCalcCapital,
                                      Function1 afterInterestUpdated,
                                      Function0 afterTransactionAdded,
                                      int flags) {
        // Variant 0 keeps callback, afterReCalcCapital and afterInterestUpdated in the loosely
        // typed callback, first and second fields. invoke casts them back to Function2, Function1
        // and Function1.
        this.variant = 0;
        this.items = items;
        this.enabled = enabled;
        this.onChange = onChange;
        this.onAction = onAction;
        this.callback = callback;
        this.first = afterReCalcCapital;
        this.second = afterInterestUpdated;
        this.state = afterTransactionAdded;
        this.flags = flags;
    }

    public LayoutBuilderLambda(EvdaliaProjection page, Currency2 item,Function0 callback,
            Function0 editing,
            boolean enabled, Function1 callback2,
                               List items, Function2 callback3,
            int origin) {
        // Variant 1 stores the first callback in state and editing in callback. invoke passes
        // state third and callback fourth, so PlanContent receives them in constructor order.
        this.variant = 1;
        this.first = page;
        this.second = item;
        this.state = callback;
        this.callback = editing;
        this.enabled = enabled;
        this.onChange = callback2;
        this.items = items;
        this.onAction = callback3;
        this.flags = origin;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.variant) {
            case 0: {
                Function2 callbackFn = (Function2)this.callback;
                Function1 firstFn = (Function1)this.first;
                Function1 secondFn = (Function1)this.second;
                Composer composer1 = (Composer) composer;
                ((Number)changed).intValue();
                int updated = ComposerKt.updateFlags(this.flags | 1);
                HtmlUtils.itemList(this.items, this.enabled, this.onChange, this.onAction, callbackFn, firstFn, secondFn, this.state, composer1, updated);
                return Unit.INSTANCE;
            }
            // Any variant other than 0 takes this branch, so the casts here assume the second
            // constructor built the object.
            default:{
                EvdaliaProjection page = (EvdaliaProjection)this.first;
                Currency2 item = (Currency2)this.second;
                Function0 editing = (Function0)this.callback;
                Composer composer1 = (Composer) composer;
                ((Number)changed).intValue();
                int updated = ComposerKt.updateFlags(this.flags | 1);
                ContributionComposablesKt.PlanContent(page, item, this.state, editing, this.enabled, this.onChange, this.items, this.onAction, composer1, updated);
                return Unit.INSTANCE;
            }
        }


    }

}
