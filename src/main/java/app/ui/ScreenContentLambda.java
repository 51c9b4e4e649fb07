/*
 * Stores the full argument list of showEvdaliaContent at construction. Each time it is invoked
 * with a composer, it calls that function again with the same values in the same order. invoke
 * derives two masks from the captured integers, passes them with the composer after the screen
 * arguments, and returns Unit. Every field is final, so every call repeats the same arguments.
 */
package app.ui;

import app.compose.Composer;
import app.compose.ComposerKt;
import app.core.Unit;
import app.functions.Function0;
import app.functions.Function1;
import app.functions.Function2;
import app.functions.Function3;
import app.functions.Function4Action;
import app.functions.IndexedAction;

// Recomposition callback that calls showEvdaliaContent again with the captured arguments
public final class ScreenContentLambda implements Function2 {
    /**
     * The stored fields mirror the parameters of showEvdaliaContent, so adding a parameter there
     * means adding a field, a constructor argument and a slot in the call in invoke.
     */
    public final EvdaliaUiState viewModel;
    /**
     * The callback fields are typed only by arity, from Function0 to Function3. The compiler
     * therefore cannot catch two same-arity callbacks stored in the wrong order.
     */
    public final Function1 onBack;
    public final Function3 onValueChange;
    public final Function2 onSubmit;
    public final Function3 onSearch;
    public final Function1 onClose;
    public final Function2 onRetry;
    public final Function2 onSelect;
    public final Function2 onRefresh;
    public final Function2 onEdit;
    public final Function1 onTap;
    public final Function1 onLongPress;
    public final Function1 onDelete;
    public final Function0 showDialog;
    public final Function0 showSheet;
    public final Function2 onToggle;
    public final Function0 onExpand;
    public final Function0 onCollapse;
    /**
     * state and sheetState are both IndexedAction values and differ only in position. Swapping
     * them in the constructor or in the call would still compile but would hand each one the
     * other's role.
     */
    public final IndexedAction state;
    public final Function3 onFilter;
    public final Function2 onSort;
    public final IndexedAction sheetState;
    public final Function1 onDismissRequest;
    public final Function1 onConfirmRequest;
    public final Function0 isLoading;
    public final Function0 isEnabled;
    /**
     * label is the only plain String among the screen arguments, and it is passed through as
     * given.
     */
    public final String label;
    public final Function0 subtitle;
    public final Function0 hint;
    public final Function0 placeholder;
    public final Function1 onItemClick;
    public final Function2 onPageChange;
    public final Function2 onScroll;
    public final Function1 onKeyEvent;
    public final Function1 onFocus;
    public final Function0 onCancel;
    public final Function2 onPrimary;
    /**
     * launcher is the only Function4Action argument, and it sits between onPrimary and onSecondary
     * in the call.
     */
    public final Function4Action launcher;
    public final Function0 onSecondary;
    public final Function0 onTertiary;
    public final Function0 onQuaternary;
    /**
     * timestamp is a boxed Long, so it can be null and reaches showEvdaliaContent unchanged.
     */
    public final Long timestamp;
    /**
     * isVisible is a primitive boolean, so unlike timestamp it cannot be null.
     */
    public final boolean isVisible;
    /**
     * The two masks are kept apart because invoke treats them differently: the first gets its low
     * bit forced, while the second goes to updateFlags as it is.
     */
    public final int defaultFlags;
    public final int changedFlags;

    /**
     * Copies every parameter into its same-named field and does no checks or conversions, so null
     * arguments are stored as they are.
     */
    public ScreenContentLambda(EvdaliaUiState viewModel, Function1 onBack,
                                final Function3 onValueChange, Function2 onSubmit,
                                final Function3 onSearch, final Function1 onClose, Function2 onRetry,
                                Function2 onSelect, Function2 onRefresh, Function2 onEdit,
                                Function1 onTap, final Function1 onLongPress, Function1 onDelete, Function0 showDialog,
                                Function0 showSheet, final Function2 onToggle, Function0 onExpand,
                                Function0 onCollapse, IndexedAction state, Function3 onFilter, Function2 onSort, IndexedAction sheetState, Function1 onDismissRequest, Function1 onConfirmRequest, Function0 isLoading, Function0 isEnabled, String label, Function0 subtitle, Function0 hint, Function0 placeholder, Function1 onItemClick, final Function2 onPageChange,
                                Function2 onScroll, final Function1 onKeyEvent, final Function1 onFocus,
                                Function0 onCancel, Function2 onPrimary, Function4Action launcher, Function0 onSecondary,
                                Function0 onTertiary, Function0 onQuaternary, Long timestamp, boolean isVisible,
                                int defaultFlags, int changedFlags) {
        this.viewModel = viewModel;
        this.onBack = onBack;
        this.onValueChange = onValueChange;
        this.onSubmit = onSubmit;
        this.onSearch = onSearch;
        this.onClose = onClose;
        this.onRetry = onRetry;
        this.onSelect = onSelect;
        this.onRefresh = onRefresh;
        this.onEdit = onEdit;
        this.onTap = onTap;
        this.onLongPress = onLongPress;
        this.onDelete = onDelete;
        this.showDialog = showDialog;
        this.showSheet = showSheet;
        this.onToggle = onToggle;
        this.onExpand = onExpand;
        this.onCollapse = onCollapse;
        this.state = state;
        this.onFilter = onFilter;
        this.onSort = onSort;
        this.sheetState = sheetState;
        this.onDismissRequest = onDismissRequest;
        this.onConfirmRequest = onConfirmRequest;
        this.isLoading = isLoading;
        this.isEnabled = isEnabled;
        this.label = label;
        this.subtitle = subtitle;
        this.hint = hint;
        this.placeholder = placeholder;
        this.onItemClick = onItemClick;
        this.onPageChange = onPageChange;
        this.onScroll = onScroll;
        this.onKeyEvent = onKeyEvent;
        this.onFocus = onFocus;
        this.onCancel = onCancel;
        this.onPrimary = onPrimary;
        this.launcher = launcher;
        this.onSecondary = onSecondary;
        this.onTertiary = onTertiary;
        this.onQuaternary = onQuaternary;
        this.timestamp = timestamp;
        this.isVisible = isVisible;
        this.defaultFlags = defaultFlags;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        // Defaults are built from the mask captured at construction, with its low bit forced on.
        int defaults = ComposerKt.updateFlags(this.defaultFlags | 1);
        // Unlike the defaults mask, this one is passed to updateFlags without changing any bit, so
        // a captured value of 6 goes in as 6.
        int changed = ComposerKt.updateFlags(this.changedFlags);
        // Argument order must match the parameter list of showEvdaliaContent exactly. The
        // composer and both masks go last.
        EvdaliaScreenKt.showEvdaliaContent(this.viewModel, this.onBack, this.onValueChange, this.onSubmit, this.onSearch, this.onClose, this.onRetry, this.onSelect, this.onRefresh, this.onEdit, this.onTap, this.onLongPress, this.onDelete, this.showDialog, this.showSheet, this.onToggle, this.onExpand, this.onCollapse, this.state, this.onFilter, this.onSort, this.sheetState, this.onDismissRequest, this.onConfirmRequest, this.isLoading, this.isEnabled, this.label, this.subtitle, this.hint, this.placeholder, this.onItemClick, this.onPageChange, this.onScroll, this.onKeyEvent, this.onFocus, this.onCancel, this.onPrimary, this.launcher, this.onSecondary, this.onTertiary, this.onQuaternary, this.timestamp, this.isVisible, composer, defaults, changed);
        // The result of showEvdaliaContent is not used, and the callback always returns Unit.
        return Unit.INSTANCE;
    }
}
