/*
 * Item content function for a lazy list of credits: for each index it reads the credit progress at
 * that position, checks whether its id matches the state's expanded credit id, and draws it with
 * CreditTrackingScreenKt.CreditCard. The click action is a CreditCardToggleAction remembered in
 * the composer, so recompositions reuse it. The paid-toggle callback and the currency pass through
 * unchanged.
 */
package com.talrara.gestionfinancesperso.presentation.credittracking;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.talrara.gestionfinancesperso.domain.model.CreditProgress;
import com.talrara.gestionfinancesperso.domain.model.Currency;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Lambda;

// Renders one credit of the list as a card, expanded when it is the selected credit.
public final class CreditItemContent extends Lambda implements Function4 {
    final Function1 onToggle;
    final Function1 onTogglePaid;
    final CreditTrackingUiState state;
    final List items;
    final Currency currency;

    public CreditItemContent(List items, Currency currency, CreditTrackingUiState state, Function1 onToggle, Function1 onTogglePaid) {
        super(4);
        this.items = items;
        this.currency = currency;
        this.state = state;
        this.onToggle = onToggle;
        this.onTogglePaid = onTogglePaid;
    }

    @Override
    public final Object invoke(Object scopeArg, Object indexArg, Object composerArg, Object changedArg) {
        LazyItemScope itemScope = (LazyItemScope) scopeArg;
        int index = ((Number) indexArg).intValue();
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        ComposerKt.sourceInformation(composer, "C152@7074L22:LazyDsl.kt#428nma");
        int dirty = changed;
        // Bits 2 and 4 of changed describe the scope; when neither is set, the composer is asked
        // and 4 (changed) or 2 (unchanged) is recorded; mask 48 with 32 or 16 does the same for
        // the index.
        if ((changed & 6) == 0) {
            dirty |= composer.changed(itemScope) ? 4 : 2;
        }
        if ((changed & 48) == 0) {
            dirty |= composer.changed(index) ? 32 : 16;
        }
        // Skipping needs the masked bits to equal 146: scope and index unchanged, bit 128 set and
        // bit 1 clear; e.g. a dirty of 18 masks to 18, so the item is drawn again.
        if ((dirty & 147) == 146 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-632812321, dirty, -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)");
        }
        CreditProgress creditProgress = (CreditProgress) this.items.get(index);
        composer.startReplaceGroup(-598142582);
        ComposerKt.sourceInformation(composer, "C*128@5985L32,124@5783L302:CreditTrackingScreen.kt#u5xsdv");
        long id = creditProgress.getCredit().getId();
        Long expandedCreditId = this.state.getExpandedCreditId();
        // A null expanded id leaves every card collapsed; an expanded id of 7 with a credit id of
        // 7 gives true.
        boolean expanded = expandedCreditId != null && expandedCreditId.longValue() == id;
        ComposerKt.sourceInformationMarkerStart(composer, -989120053, "CC(remember):CreditTrackingScreen.kt#9igjgp");
        // The non-short-circuit | runs both comparisons on each pass; a new toggle callback or a
        // different progress instance rebuilds the click action.
        boolean invalid = composer.changed(this.onToggle) | composer.changedInstance(creditProgress);
        Object onClick = composer.rememberedValue();
        if (invalid || onClick == Composer.Companion.getEmpty()) {
            onClick = new CreditCardToggleAction(this.onToggle, creditProgress);
            composer.updateRememberedValue(onClick);
        }
        ComposerKt.sourceInformationMarkerEnd(composer);
        CreditTrackingScreenKt.CreditCard(creditProgress, this.currency, expanded, (Function0) onClick, this.onTogglePaid, composer, 0);
        composer.endReplaceGroup();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }
}
