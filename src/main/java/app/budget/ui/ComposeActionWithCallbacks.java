/*
 * Lets one Function2 class stand in for five different Compose calls: each constructor records its
 * arguments in shared generic fields, and invoke casts those fields back to the exact types of the
 * call its kind selects. Four kinds simply forward to a screen composable with fresh changed
 * flags, while kind 3 builds a button itself and remembers its click lambda in the Composer across
 * recompositions. The constructor, the field slot and the cast in invoke must agree for each kind,
 * or the cast throws when Compose runs the lambda.
 */
package app.budget.ui;

import java.util.ArrayList;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.budget.BudgetPostUi;
import app.budget3.EnvelopeAdjustProposal;
import app.finance.Currency2;
import app.finance.ImportKind;
import app.finance.EvdaliaMember;
import app.finance.EvdaliaScanRow;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;
import material.ButtonComposables;
import app.ui.HtmlUtils;
import app.ui.ReminderViewModel;
import app.ui.RosterDraft;
import app.ui.EvdaliaScreenKt;

/**
 * One holder for five composables. Each constructor fixes kind and fills the generic fields its
 * own way, and invoke casts them back per kind. Field names do not give roles: third is a String,
 * a Function1, a EvdaliaMember or an ImportKind depending on kind.
 */
public final class ComposeActionWithCallbacks implements Function2 {
    public final int kind;
    public final Object primary;
    public final Object second;
    public final Object third;
    public final boolean flag;
    public final Object fourth;
    public final Object fifth;

    /**
     * Kind 0: primary is a BudgetPostUi, third a String, and fourth and fifth hold the two
     * Function0 callbacks in argument order.
     */
    public ComposeActionWithCallbacks(BudgetPostUi budgetPostUi, Currency2 currency2, String str, boolean z, Function0 function0, Function0 function02, int i) {
        this.kind = 0;
        this.primary = budgetPostUi;
        this.second = currency2;
        this.third = str;
        this.flag = z;
        this.fourth = function0;
        this.fifth = function02;
    }

    /**
     * Kind 1 puts the Function1 in fifth and the Function0 in fourth, so invoke hands them to
     * showEnvelopeProgress with the Function1 first, matching this argument order.
     */
    public ComposeActionWithCallbacks(EnvelopeAdjustProposal envelopeAdjustProposal, Currency2 currency2, String str, boolean z, Function1 function1, Function0 function0, int i) {
        this.kind = 1;
        this.primary = envelopeAdjustProposal;
        this.second = currency2;
        this.third = str;
        this.flag = z;
        this.fifth = function1;
        this.fourth = function0;
    }

    /**
     * Kind 2 keeps the Function1 in third and stores no String anywhere; the two Function0
     * callbacks go to fourth and fifth.
     */
    public ComposeActionWithCallbacks(RosterDraft rosterDraft, Currency2 currency2, boolean z, Function0 function0, Function0 function02, Function1 function1, int i) {
        this.kind = 2;
        this.primary = rosterDraft;
        this.second = currency2;
        this.flag = z;
        this.fourth = function0;
        this.fifth = function02;
        this.third = function1;
    }

    /**
     * Kind 3 stores two MutableState objects in fourth and fifth; they are captured for
     * sendReminder, not passed to a composable.
     */
    public ComposeActionWithCallbacks(ReminderViewModel reminderViewModel, EvdaliaMember evdaliaMember, EvdaliaMember evdaliaMember2, boolean z, MutableState mutableState2, MutableState mutableState22) {
        this.kind = 3;
        this.primary = reminderViewModel;
        this.second = evdaliaMember;
        this.third = evdaliaMember2;
        this.flag = z;
        this.fourth = mutableState2;
        this.fifth = mutableState22;
    }

    /**
     * Kind 4 fills second with the currency after the other slots, but invoke reads fields by
     * slot, so assignment order here does not matter.
     */
    public ComposeActionWithCallbacks(EvdaliaScanRow evdaliaScanRow, ImportKind importKind, ArrayList arrayList, Currency2 currency2, boolean z, Function4 function4) {
        this.kind = 4;
        this.primary = evdaliaScanRow;
        this.third = importKind;
        this.fourth = arrayList;
        this.second = currency2;
        this.flag = z;
        this.fifth = function4;
    }

    @Override // Function2
    public final Object invoke(Object obj, Object obj2) {
        // Every field is copied into a local whichever kind runs; each branch then casts only the
        // ones it needs.
        int kind = this.kind;
        Object obj3 = this.third;
        Object obj4 = this.fourth;
        Object obj5 = this.fifth;
        Object obj6 = this.second;
        Object obj7 = this.primary;
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        switch (kind) {
            case 0:
                int iChangedInstance = RecomposeScopeImplKt.updateChangedFlags(1);
                BudgetScreensKt2.showLineProgress((BudgetPostUi) obj7, (Currency2) obj6, (String) obj3, this.flag, (Function0) obj4, (Function0) obj5, composer, iChangedInstance);
                return Unit.INSTANCE;
            case 1:
                int iChangedInstance2 = RecomposeScopeImplKt.updateChangedFlags(1);
                BudgetScreensKt2.showEnvelopeProgress((EnvelopeAdjustProposal) obj7, (Currency2) obj6, (String) obj3, this.flag, (Function1) obj5, (Function0) obj4, composer, iChangedInstance2);
                return Unit.INSTANCE;
            case 2:
                int iChangedInstance3 = RecomposeScopeImplKt.updateChangedFlags(3073);
                HtmlUtils.RosterDraftPanel((RosterDraft) obj7, (Currency2) obj6, this.flag, (Function0) obj4, (Function0) obj5, (Function1) obj3, composer, iChangedInstance3);
                return Unit.INSTANCE;
            case 3:
                ReminderViewModel reminderViewModel = (ReminderViewModel) obj7;
                EvdaliaMember evdaliaMember = (EvdaliaMember) obj6;
                EvdaliaMember evdaliaMember2 = (EvdaliaMember) obj3;
                MutableState mutableState2 = (MutableState) obj4;
                MutableState mutableState22 = (MutableState) obj5;
                // Kind 3 is the only branch that reads the changed argument: when its low two bits
                // equal 2 and the Composer reports skipping, the whole group is skipped and the
                // existing button stays.
                if ((((Integer) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Bitwise | rather than || makes every changed call run and record its value
                    // in the Composer; short-circuiting would leave later inputs unrecorded after
                    // the first change. The flag and the two MutableState objects are not part of
                    // this check.
                    boolean changed = composer.changedInstance(reminderViewModel) | composer.changed(evdaliaMember) | composer.changed(evdaliaMember2);
                    Object objRememberedValue = composer.rememberedValue();
                    // The click lambda is rebuilt only when one of those three inputs changed or
                    // nothing was remembered yet; otherwise the stored lambda is reused, so the
                    // button receives the same instance across recompositions.
                    if (changed || objRememberedValue == Composer.Companion.getEmpty()) {
                        final ReminderViewModel reminderViewModel2 = (ReminderViewModel) obj7;
                        final EvdaliaMember evdaliaMember3 = (EvdaliaMember) obj6;
                        final EvdaliaMember evdaliaMember4 = (EvdaliaMember) obj3;
                        final MutableState mutableState23 = (MutableState) obj4;
                        final MutableState mutableState24 = (MutableState) obj5;
                        Function0 function0 = new Function0() {
                            @Override // Function0
                            public final Object invoke() {
                                return HtmlUtils.sendReminder(reminderViewModel2, evdaliaMember3, evdaliaMember4, mutableState23, mutableState24);
                            }
                        };
                        composer.updateRememberedValue(function0);
                        objRememberedValue = function0;
                    }
                    // The flag goes to button's third parameter; the other arguments are nulls,
                    // the prepared reminder content and fixed flag constants.
                    ButtonComposables.button((Function0) objRememberedValue, null, this.flag, null, null, null, HtmlUtils.reminderButtonContent, composer, 805306368, 506);
                }
                return Unit.INSTANCE;
            default:
                int iChangedInstance4 = RecomposeScopeImplKt.updateChangedFlags(1);
                EvdaliaScreenKt.showScanResult((EvdaliaScanRow) obj7, (ImportKind) obj3, (ArrayList) obj4, (Currency2) obj6, this.flag, (Function4) obj5, composer, iChangedInstance4);
                return Unit.INSTANCE;
        }
    }
}
