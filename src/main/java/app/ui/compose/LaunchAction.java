/*
 * Serves as the recompose callback for four composables, chosen by clearTextValue: a reminder row,
 * a dialog, a member card and an offer card. Each branch casts the shared slots to that variant's
 * types, turns changed into flags with updateChangedFlags(changed | 1), and calls its composable
 * with the Composer. The seven-argument constructor takes the variant from its last argument. The
 * two shorter constructors fix variants 3 and 2 and place their values in the slots those branches
 * read.
 */
package app.ui.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.norrodor.NorroDorKt;
import app.norrodor.NorroDorUiState;
import app.ui.HtmlUtils;
import app.ui.EvdaliaScreenKt;
import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.finance.LoanSimulation;
import app.finance.EvdaliaGroup;

/** Restarts one of four composables with the captured arguments. */
public final class LaunchAction implements Function2 {

    /**
     * Variant selector: 0, 1 and 2 have their own cases, and any other value reaches the
     * offer-card default.
     */
    public final int clearTextValue;
    /**
     * The generic slots are reused with different types per variant. viewportHeight is a Function1
     * in variant 0, a Function0 in variants 1 and 2, and a NorroDorUiState in variant 3. A
     * wrongly typed value makes the casts in invoke throw ClassCastException.
     */
    public final Object serialVersionUID;
    /**
     * Holds a Currency2 in variants 0 and 3, a String in 1 and a Function0 in 2.
     */
    public final Object buildId;
    public final boolean checkPlacement;
    public final Object viewportHeight;
    /**
     * A Function1 in variant 0 and a Function0 in the other three.
     */
    public final Function action;
    /**
     * Changed flags from the enclosing call; always ORed with 1 before updateChangedFlags.
     */
    public final int changed;


    @Override
    public final Object invoke(Object composer, Object p1) {
        switch (clearTextValue) { case 0: { app.finance.DafAction dafAction = (app.finance.DafAction) serialVersionUID;
                app.finance.Currency2 demand = (app.finance.Currency2) buildId;
                Function1 callback_monitor_enter = (Function1) viewportHeight;
                Function1 block = (Function1) action;
                Composer callback = (Composer) composer;
                ((Integer) p1).getClass();
                // changed | 1 sets the lowest bit: changed 6 gives 7, and 7 stays 7.
                var response = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                ReminderState.row(dafAction, demand, checkPlacement, callback_monitor_enter, block, callback, response); break; }
            case 1: { String body = (String) serialVersionUID;
                String detail = (String) buildId;
                Function0 confirm = (Function0) viewportHeight;
                Function0 texts = (Function0) action;
                Composer current = (Composer) composer;
                ((Integer) p1).intValue();
                var moduleInitializers = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                HtmlUtils.dialog(body, detail, checkPlacement, confirm, texts, current, moduleInitializers); break; }
            case 2: { EvdaliaGroup group = (EvdaliaGroup) serialVersionUID; Function0 clear = (Function0) buildId;
                Function0 cycle = (Function0) viewportHeight; Function0 last = (Function0) action;
                Composer message = (Composer) composer;
                ((Integer) p1).getClass();
                var bucket = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                EvdaliaScreenKt.showMemberCard(group, checkPlacement, clear, cycle, last, message, bucket); break; }
            // Matches the six-argument constructor that sets variant 3, which stores the
            // NorroDorUiState in viewportHeight and the amount in buildId.
            default: { LoanSimulation simulation = (LoanSimulation) serialVersionUID;
                NorroDorUiState hubState = (NorroDorUiState) viewportHeight;
                app.finance.Currency2 amount = (app.finance.Currency2) buildId; Function0 handler = (Function0) action;
                Composer current = (Composer) composer;
                ((Integer) p1).getClass();
                var size = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                NorroDorKt.offerCard(simulation, hubState, amount, checkPlacement, handler, current, size); break; } }
        return Unit.INSTANCE;
    }

    /**
     * The variant comes from gsonBuilder. Since viewportHeight and action are typed as Function
     * here, this constructor fits variants 0 to 2.
     */
    public LaunchAction(Object aMicroInstruction, Object amount, boolean format,
                 Function aBasicOperator, Function aThrowstmt, int update, int gsonBuilder) {
        this.clearTextValue = gsonBuilder;
        this.serialVersionUID = aMicroInstruction;
        this.buildId = amount;
        this.checkPlacement = format;
        this.viewportHeight = aBasicOperator;
        this.action = aThrowstmt;
        this.changed = update;
    }

    public LaunchAction(LoanSimulation result, NorroDorUiState bundle, app.finance.Currency2 amount, boolean m,
                 Function0 dispatch, int gsonBuilder) {
        this.clearTextValue = 3;
        this.serialVersionUID = result;
        this.viewportHeight = bundle;
        this.buildId = amount;
        this.checkPlacement = m;
        this.action = dispatch;
        this.changed = gsonBuilder;
    }

    /**
     * openMember, cycleMember and deleteMember land in buildId, viewportHeight and action. Case 2
     * passes them to showMemberCard in that same order, after the group and the flag.
     */
    public LaunchAction(EvdaliaGroup group, boolean enabled, Function0 openMember, Function0 cycleMember,
                 Function0 deleteMember, int flags) {
        this.clearTextValue = 2;
        this.serialVersionUID = group;
        this.checkPlacement = enabled;
        this.buildId = openMember;
        this.viewportHeight = cycleMember;
        this.action = deleteMember;
        this.changed = flags;
    }
}
