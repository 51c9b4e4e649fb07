/*
 * Stores the arguments of one of two screen calls and replays it when invoked with a Composer and
 * a changed value. Kind 1 draws BudgetScreenKt.MoneyField for a label and a Long amount, and kind
 * 0 draws DirectoryScreenKt.PhaseRow for one phase of a project.
 */
package app.actions;

import app.budget4.BudgetScreenKt;
import app.finance.Currency2;
import app.finance.DreamProject;
import app.finance.ProjectPhase;

import ch.Function0;
import ch.Function1;
import ch.Function2;

import o0.Composer;
import o0.d_2;

import og.Function;
import og.Unit;

public final class ScreenAction implements Function2 {
    public final int kind;
    public final Object source;
    public final Object target;
    /**
     * Holds a Function1 value-change handler under kind 1 and a Function0 under kind 0, and invoke
     * casts it by kind.
     */
    public final Function onDone;
    /**
     * mode and flags trade roles. Kind 1 derives the changed bits from mode and passes flags last,
     * while kind 0 passes mode first and derives the changed bits from flags.
     */
    public final int mode;
    public final Currency2 owner;
    public final Function0 callback;
    public final int flags;

    public ScreenAction(String label, Currency2 owner, Long value, Function0 callback, Function1 onDone, int mode, int flags) {
        this.kind = 1;
        this.source = label;
        this.owner = owner;
        this.target = value;
        this.callback = callback;
        this.onDone = onDone;
        this.mode = mode;
        this.flags = flags;
    }

    public ScreenAction(int mode, ProjectPhase phase, DreamProject project, Currency2 owner, Function0 callback, Function0 onDone, int flags) {
        this.kind = 0;
        this.mode = mode;
        this.source = phase;
        this.target = project;
        this.owner = owner;
        this.callback = callback;
        this.onDone = onDone;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            // Any kind other than 0 lands here, and only the first constructor stores the String
            // and Long this branch casts.
            default: {
                String label = (String)this.source;
                Long value = (Long)this.target;
                Function1 onValueChange = (Function1)this.onDone;
                Composer composer = (Composer)composerArg;
                ((Number)changedArg).intValue();
                // mode | 1 forces the lowest bit on, so mode 4 becomes 5 before d_2.X.
                int changed = d_2.X(this.mode | 1);
                BudgetScreenKt.MoneyField(label, this.owner, value, this.callback, onValueChange, composer, changed, this.flags);
                return Unit.a;
            }
            case 0: 
        }
        ProjectPhase phase = (ProjectPhase)this.source;
        DreamProject project = (DreamProject)this.target;
        Function0 onDone = (Function0)this.onDone;
        Composer composer = (Composer)composerArg;
        ((Number)changedArg).intValue();
        // flags | 1 does the same for this branch, so flags 0 becomes 1.
        int changed = d_2.X(this.flags | 1);
        DirectoryScreenKt.PhaseRow(this.mode, phase, project, this.owner, this.callback, onDone, composer, changed);
        return Unit.a;
    }
}
