/*
 * Holds everything DashboardScreensKt.HubContent takes: a DafUiState, a HubTab, two one-argument
 * and four no-argument callbacks, an a_2 value and an int. Each time it is invoked with an o_2, it
 * passes them on in constructor order and returns Unit.INSTANCE.
 */
package app.ui.compose;

import ch.Function0;
import ch.Function1;
import ch.Function2;
import o0.d_2;
import o0.o_2;
import og.Unit;
import w0.a_2;

public final class FormComposable implements Function2 {
    public final DafUiState state;
    public final HubTab mode;
    public final Function1 onClick;
    public final Function0 onPrimary;
    public final Function0 onSecondary;
    public final Function1 onChange;
    public final Function0 onDismiss;
    public final Function0 onConfirm;
    public final a_2 colors;
    public final int changed;

    public FormComposable(DafUiState dafUiState, HubTab hubTab, Function1 onClick, Function0 onPrimary, Function0 onSecondary, Function1 onChange, Function0 onDismiss, Function0 onConfirm, a_2 colors, int changed) {
        this.state = dafUiState;
        this.mode = hubTab;
        this.onClick = onClick;
        this.onPrimary = onPrimary;
        this.onSecondary = onSecondary;
        this.onChange = onChange;
        this.onDismiss = onDismiss;
        this.onConfirm = onConfirm;
        this.colors = colors;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        o_2 composer = (o_2) obj;
        ((Integer) obj2).intValue();
        // The stored changed value has its lowest bit forced on before going through d_2.X; for
        // example, 0x30 becomes 0x31 and 5 stays 5. The obj2 Integer is unboxed but not passed on.
        DashboardScreensKt.HubContent(this.state, this.mode, this.onClick, this.onPrimary, this.onSecondary, this.onChange, this.onDismiss, this.onConfirm, this.colors, composer, d_2.X(this.changed | 1));
        return Unit.INSTANCE;
    }
}
