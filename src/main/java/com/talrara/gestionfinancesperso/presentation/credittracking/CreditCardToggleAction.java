/*
 * Wraps one credit progress entry and a toggle callback into a no-argument click action; invoking
 * it passes that credit's id to the callback and returns Unit.
 */
package com.talrara.gestionfinancesperso.presentation.credittracking;

import com.talrara.gestionfinancesperso.domain.model.CreditProgress;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

// Click handler of a credit card: toggles the expansion of that credit.
final class CreditCardToggleAction implements Function0 {
    final Function1<Long, Unit> onToggle;
    final CreditProgress progress;

    CreditCardToggleAction(Function1<? super Long, Unit> onToggle, CreditProgress progress) {
        // The unchecked cast only narrows the wildcard type, and the callback is only ever invoked
        // with Long ids.
        this.onToggle = (Function1<Long, Unit>) onToggle;
        this.progress = progress;
    }

    @Override
    public Object invoke() {
        toggle();
        return Unit.INSTANCE;
    }

    public final void toggle() {
        this.onToggle.invoke(this.progress.getCredit().getId());
    }
}
