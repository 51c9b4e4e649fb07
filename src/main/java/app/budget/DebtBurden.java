/*
 * Holds a forecast UI state, forty-one callbacks and two change-bit masks. Calling invoke hands
 * all of them unchanged to BudgetForecastScreenKt.BudgetForecastContent, together with the
 * composer it receives and three flag words computed by ComposeRuntime.updateChangedFlags. invoke
 * returns the shared unit value, and every drawing happens through the composer call.
 */
package app.budget;

import callbacks.Action0;
import callbacks.Action1;
import callbacks.Action2;
import callbacks.Action3;
import callbacks.Function4Action;

import app.core.BudgetForecastScreenKt;

import core.UnitValue;

import runtime.ComposeRuntime;
import runtime.ComposerHandle;

// Composable lambda that renders the budget forecast content with the captured callbacks.
public final class DebtBurden implements Action2 {
    /**
     * The state the content is drawn from; it is read only in invoke.
     */
    public final ForecastUiState uiState;
    public final Action1 onPreviousMonth;
    public final Action1 onNextMonth;
    public final Action1 onAddIncome;
    public final Action1 onAddExpense;
    public final Action0 onSave;
    public final Action0 onCancel;
    public final Action1 onOpenSettings;
    public final Action1 onSelectGroup;
    public final Action0 onClose;
    public final Action1 onLineChange;
    public final Action1 onTreasuryChange;
    public final Action1 onEventChange;
    public final Action1 onGoalChange;
    public final Action0 onConfirm;
    public final Action0 onReset;
    public final Action1 onAmountChange;
    public final Action1 onNoteChange;
    public final Action1 onDateChange;
    public final Action1 onCategoryChange;
    public final Action0 onRemove;
    public final Action0 onRetry;
    public final Action1 onTitleChange;
    public final Action1 onFlagChange;
    public final Action2 onItemAction;
    public final Action1 onRefresh;
    public final Action2 onItemSelected;
    public final Action3 onPageAction;
    public final Action0 onDismissDraft;
    public final Action1 onAdjust;
    public final Action0 onApply;
    public final Action0 onUndo;
    public final Action0 onDiscard;
    public final Action2 onSubmit;
    public final Action1 onChipSelected;
    public final Action0 onSheetClose;
    public final Action1 onAccept;
    public final Function4Action onLayoutAction;
    public final Action0 onStart;
    public final Action0 onEnd;
    public final Action0 onReload;
    public final Action0 onLoad;
    /**
     * Passed through ComposeRuntime.updateChangedFlags on every invoke to make the second flag
     * word.
     */
    public final int secondChangedBits;
    /**
     * Passed through ComposeRuntime.updateChangedFlags on every invoke to make the third flag
     * word.
     */
    public final int thirdChangedBits;

    /**
     * Only stores its arguments. The callback order here matches the field order and the argument
     * order of the BudgetForecastContent call in invoke. A new callback must be added at the same
     * position in all three places, or the values will reach the wrong parameters. Many
     * neighbouring parameters share a type, such as Action0 or Action1, so a swap still compiles.
     */
    public DebtBurden(ForecastUiState uiState, Action1 onPreviousMonth, Action1 onNextMonth, Action1 onAddIncome,
            Action1 onAddExpense, Action0 onSave, Action0 onCancel, Action1 onOpenSettings, Action1 onSelectGroup,
            Action0 onClose, Action1 onLineChange, Action1 onTreasuryChange, Action1 onEventChange,
            Action1 onGoalChange, Action0 onConfirm, Action0 onReset, Action1 onAmountChange, Action1 onNoteChange,
            Action1 onDateChange, Action1 onCategoryChange, Action0 onRemove, Action0 onRetry, Action1 onTitleChange,
            Action1 onFlagChange, Action2 onItemAction, Action1 onRefresh, Action2 onItemSelected,
            Action3 onPageAction, Action0 onDismissDraft, Action1 onAdjust, Action0 onApply, Action0 onUndo,
            Action0 onDiscard, Action2 onSubmit, Action1 onChipSelected, Action0 onSheetClose, Action1 onAccept,
            Function4Action onLayoutAction, Action0 onStart, Action0 onEnd, Action0 onReload, Action0 onLoad,
            int changedBits, int secondChangedBits, int thirdChangedBits) {
        this.uiState = uiState;
        this.onPreviousMonth = onPreviousMonth;
        this.onNextMonth = onNextMonth;
        this.onAddIncome = onAddIncome;
        this.onAddExpense = onAddExpense;
        this.onSave = onSave;
        this.onCancel = onCancel;
        this.onOpenSettings = onOpenSettings;
        this.onSelectGroup = onSelectGroup;
        this.onClose = onClose;
        this.onLineChange = onLineChange;
        this.onTreasuryChange = onTreasuryChange;
        this.onEventChange = onEventChange;
        this.onGoalChange = onGoalChange;
        this.onConfirm = onConfirm;
        this.onReset = onReset;
        this.onAmountChange = onAmountChange;
        this.onNoteChange = onNoteChange;
        this.onDateChange = onDateChange;
        this.onCategoryChange = onCategoryChange;
        this.onRemove = onRemove;
        this.onRetry = onRetry;
        this.onTitleChange = onTitleChange;
        this.onFlagChange = onFlagChange;
        this.onItemAction = onItemAction;
        this.onRefresh = onRefresh;
        this.onItemSelected = onItemSelected;
        this.onPageAction = onPageAction;
        this.onDismissDraft = onDismissDraft;
        this.onAdjust = onAdjust;
        this.onApply = onApply;
        this.onUndo = onUndo;
        this.onDiscard = onDiscard;
        this.onSubmit = onSubmit;
        this.onChipSelected = onChipSelected;
        this.onSheetClose = onSheetClose;
        this.onAccept = onAccept;
        this.onLayoutAction = onLayoutAction;
        this.onStart = onStart;
        this.onEnd = onEnd;
        this.onReload = onReload;
        this.onLoad = onLoad;
        this.secondChangedBits = secondChangedBits;
        this.thirdChangedBits = thirdChangedBits;
    }

    @Override // callbacks.Action2
    public final Object invoke(Object obj, Object changed) {
        // The first argument must be a ComposerHandle; any other type throws ClassCastException
        // here.
        ComposerHandle composer = (ComposerHandle) obj;
        ((Integer) changed).getClass();
        // The first flag word always comes from the constant 1. The incoming changed argument is
        // only cast to Integer, which fails on a non-Integer, and its value is otherwise unused.
        int forcedFlags = ComposeRuntime.updateChangedFlags(1);
        // Recomputed from the stored masks on every call, so repeated invokes pass the same flag
        // words.
        int secondFlags = ComposeRuntime.updateChangedFlags(this.secondChangedBits);
        int thirdFlags = ComposeRuntime.updateChangedFlags(this.thirdChangedBits);
        // Argument order is the state, then the forty-one callbacks in field order, then the
        // composer, then the three flag words.
        BudgetForecastScreenKt.BudgetForecastContent(this.uiState, this.onPreviousMonth, this.onNextMonth, this.onAddIncome, this.onAddExpense, this.onSave, this.onCancel, this.onOpenSettings, this.onSelectGroup, this.onClose, this.onLineChange, this.onTreasuryChange, this.onEventChange, this.onGoalChange, this.onConfirm, this.onReset, this.onAmountChange, this.onNoteChange, this.onDateChange, this.onCategoryChange, this.onRemove, this.onRetry, this.onTitleChange, this.onFlagChange, this.onItemAction, this.onRefresh, this.onItemSelected, this.onPageAction, this.onDismissDraft, this.onAdjust, this.onApply, this.onUndo, this.onDiscard, this.onSubmit, this.onChipSelected, this.onSheetClose, this.onAccept, this.onLayoutAction, this.onStart, this.onEnd, this.onReload, this.onLoad, composer, forcedFlags, secondFlags, thirdFlags);
        // The return value carries nothing.
        return UnitValue.INSTANCE;
    }
}
