/*
 * Captures an account group, its row position and four callbacks, and draws them through
 * AccountContentKt.AccountCard when invoked with a composer.
 */
package app.ui;

import app.finance.EvdaliaGroup;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposeAction implements Function2 {

    /**
     * rowIndex and rowCount are passed through as they are, and their range is not checked here.
     */
    public final int rowIndex;

    public final int rowCount;
    public final Function0 primaryAction;

    public final Function0 secondaryAction;

    public final Function0 tertiaryAction;

    public final Function0 extraAction;
    public final int changed;
    public final EvdaliaGroup account;

    public ComposeAction(EvdaliaGroup evdaliaGroup, int rowIndex, int rowCount, Function0 primaryAction, Function0 secondaryAction, Function0 tertiaryAction, Function0 extraAction, int changed) {
        this.account = evdaliaGroup;
        this.rowIndex = rowIndex;
        this.rowCount = rowCount;
        this.primaryAction = primaryAction;
        this.secondaryAction = secondaryAction;
        this.tertiaryAction = tertiaryAction;
        this.extraAction = extraAction;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        o0.o_2 composer = (o0.o_2) composerArg;
        ((Integer) changedArg).intValue();
        // The incoming changed argument is only unboxed. The flags sent on are the stored changed
        // value with bit 0 forced on and passed through o0.d_2.X, so a stored 0 becomes 1 and a
        // stored 6 becomes 7.
        int changedFlags = o0.d_2.X(this.changed | 1);
        AccountContentKt.AccountCard(this.account, this.rowIndex, this.rowCount, this.primaryAction, this.secondaryAction, this.tertiaryAction, this.extraAction, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
