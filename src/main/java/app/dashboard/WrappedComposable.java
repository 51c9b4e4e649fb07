/*
 * Replays one of two composable calls from captured arguments. The first constructor fixes index 0
 * and leads to IncomesScreenKt.ToggleContent. The second fixes index 1 and leads to
 * BudgetScreenKt.SectionScaffold. The content field holds a ComposableLambda or a BudgetViewModel
 * to match, and invoke casts it back according to the branch.
 */
package app.dashboard;

import kotlin.jvm.functions.Function2;

import runtime.Composer;
import runtime.ComposerKt;

import lambda.ComposableLambda;

import app.budget4.BudgetScreenKt;
import app.budget4.BudgetViewModel;

import kotlin.Unit;

/**
 * Recomposes either IncomesScreenKt.ToggleContent or BudgetScreenKt.SectionScaffold
 * with the captured arguments, depending on which constructor was used.
 */
public final class WrappedComposable implements Function2 {

    public final int index;
    public final int key;
    public final int modifierFlags;
    public final Object content;
    public final Function2 body;
    public final int changedBits;

    public WrappedComposable(int key, int modifierFlags, ComposableLambda content, Function2 body, int changedBits) {
        this.index = 0;
        this.key = key;
        this.modifierFlags = modifierFlags;
        this.content = content;
        this.body = body;
        this.changedBits = changedBits;
    }

    /**
     * The parameter order differs from the other constructor: modifierFlags comes after body here,
     * so a caller that swaps the two int positions stores them in the wrong fields.
     */
    public WrappedComposable(int key, BudgetViewModel content, Function2 body, int modifierFlags, int changedBits) {
        this.index = 1;
        this.key = key;
        this.content = content;
        this.body = body;
        this.modifierFlags = modifierFlags;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object c, Object cc) {
        switch (this.index) {
            case 0:
                {
                    ComposableLambda lambda = (ComposableLambda) this.content;
                    Composer c2 = (Composer) c;
                    ((Integer) cc).intValue();
                    // In this branch, changedBits gets the low bit and becomes the changed
                    // argument, while modifierFlags is passed through as it is.
                    IncomesScreenKt.ToggleContent(this.key, this.modifierFlags, lambda, this.body, c2, ComposerKt.updateChangedFlags(this.changedBits | 0x1));
                    break;
                }
            default:
                {
                    BudgetViewModel viewModel = (BudgetViewModel) this.content;
                    Composer c3 = (Composer) c;
                    ((Integer) cc).intValue();
                    // Here the roles switch. modifierFlags gets the low bit and goes through
                    // updateChangedFlags, while changedBits is passed unchanged as the last
                    // argument. With modifierFlags 4, SectionScaffold receives
                    // updateChangedFlags(5).
                    BudgetScreenKt.SectionScaffold(this.key, viewModel, this.body, c3, ComposerKt.updateChangedFlags(this.modifierFlags | 0x1), this.changedBits);
                    break;
                }
        }
        return Unit.INSTANCE;
    }
}
