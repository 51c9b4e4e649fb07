/*
 * Holds the arguments of one screen call so it can be replayed as a two-argument function of a
 * Composer and a changed value. Kinds 0 to 4 all redraw DirectoryScreenKt.DreamProjectScreen from
 * a DafUiState, DafReview, Currency2, callbacks and a PromptViewModel. Kind 5, which the second
 * constructor sets, redraws EvdaliaScreenKt.showScanSheet from a scan state, a group and an item
 * list. The loosely typed fields are filled by whichever constructor ran and cast back in invoke,
 * so kind and the stored values must agree.
 */
package app.actions;

import app.finance.Currency2;
import app.finance.DafReview;
import app.finance.EvdaliaGroup;
import app.ui.ScanUiState;
import app.ui.EvdaliaScreenKt;
import app.ui.compose.DafUiState;

import ch.Function0;
import ch.Function1;
import ch.Function2;
import ch.h_2;

import java.util.ArrayList;

import o0.Composer;
import o0.d_2;

import og.Function;
import og.Unit;

public final class ListAction implements Function2 {
    public final int kind;
    /**
     * context, request, items and state hold the Daf values under the first constructor and the
     * scan values under the second.
     */
    public final Object context;
    public final Object request;
    public final Object items;
    public final Function0 primary;
    public final Function0 secondary;
    /**
     * onSelect and onUpdate are typed as og.Function so they can hold Function0 values from the
     * first constructor, or an h_2 and a Function1 from the second. invoke casts them back by
     * kind.
     */
    public final Function onSelect;
    public final Function onUpdate;
    public final Object state;
    /**
     * index and count swap roles between constructors. For kinds 0 to 4, index feeds the changed
     * bits and count is the last argument to DreamProjectScreen. For kind 5, index is an ordinary
     * argument and count feeds the changed bits.
     */
    public final int index;
    public final int count;

    /**
     * kind is stored as given, and callers pass 0 to 4. A larger value would send invoke to the
     * scan branch, which casts context to ScanUiState.
     */
    public ListAction(DafUiState uiState, DafReview review, Currency2 currency, Function0 primary, Function0 secondary, Function0 onSelect, Function0 onUpdate, PromptViewModel viewModel, int index, int count, int kind) {
        this.kind = kind;
        this.context = uiState;
        this.request = review;
        this.items = currency;
        this.primary = primary;
        this.secondary = secondary;
        this.onSelect = onSelect;
        this.onUpdate = onUpdate;
        this.state = viewModel;
        this.index = index;
        this.count = count;
    }

    /**
     * Always sets kind 5, so invoke takes its default branch.
     */
    public ListAction(ScanUiState scanState, EvdaliaGroup group, ArrayList items, int index, h_2 onSelect, Function1 onUpdate, Function1 state, Function0 primary, Function0 secondary, int count) {
        this.kind = 5;
        this.context = scanState;
        this.request = group;
        this.items = items;
        this.index = index;
        this.onSelect = onSelect;
        this.onUpdate = onUpdate;
        this.state = state;
        this.primary = primary;
        this.secondary = secondary;
        this.count = count;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            // Reached for kind 5 and for any kind above 4.
            default: {
                ScanUiState scanState = (ScanUiState)this.context;
                EvdaliaGroup group = (EvdaliaGroup)this.request;
                ArrayList items = (ArrayList)this.items;
                h_2 onSelect = (h_2)this.onSelect;
                Function1 onUpdate = (Function1)this.onUpdate;
                Function1 state = (Function1)this.state;
                Composer composer = (Composer)composerArg;
                ((Number)changedArg).intValue();
                // The changed bits come from the stored count with its lowest bit forced on, not
                // from changedArg. For example count 6 gives 7, and 7 stays 7.
                int changed = d_2.X(this.count | 1);
                // index goes in as a plain position argument, between items and onSelect.
                EvdaliaScreenKt.showScanSheet(scanState, group, items, this.index, onSelect, onUpdate, state, this.primary, this.secondary, composer, changed);
                return Unit.a;
            }
            // Cases 4 down to 0 run the same code, so these kinds don't differ in behaviour.
            case 4: {
                DafUiState uiState = (DafUiState)this.context;
                DafReview review = (DafReview)this.request;
                Currency2 currency = (Currency2)this.items;
                Function0 onSelect = (Function0)this.onSelect;
                Function0 onUpdate = (Function0)this.onUpdate;
                PromptViewModel viewModel = (PromptViewModel)this.state;
                Composer composer = (Composer)composerArg;
                ((Number)changedArg).intValue();
                int changed = d_2.X(this.index | 1);
                DirectoryScreenKt.DreamProjectScreen(uiState, review, currency, this.primary, this.secondary, onSelect, onUpdate, viewModel, composer, changed, this.count);
                return Unit.a;
            }
            case 3: {
                DafUiState uiState = (DafUiState)this.context;
                DafReview review = (DafReview)this.request;
                Currency2 currency = (Currency2)this.items;
                Function0 onSelect = (Function0)this.onSelect;
                Function0 onUpdate = (Function0)this.onUpdate;
                PromptViewModel viewModel = (PromptViewModel)this.state;
                Composer composer = (Composer)composerArg;
                ((Number)changedArg).intValue();
                int changed = d_2.X(this.index | 1);
                DirectoryScreenKt.DreamProjectScreen(uiState, review, currency, this.primary, this.secondary, onSelect, onUpdate, viewModel, composer, changed, this.count);
                return Unit.a;
            }
            case 2: {
                DafUiState uiState = (DafUiState)this.context;
                DafReview review = (DafReview)this.request;
                Currency2 currency = (Currency2)this.items;
                Function0 onSelect = (Function0)this.onSelect;
                Function0 onUpdate = (Function0)this.onUpdate;
                PromptViewModel viewModel = (PromptViewModel)this.state;
                Composer composer = (Composer)composerArg;
                ((Number)changedArg).intValue();
                int changed = d_2.X(this.index | 1);
                DirectoryScreenKt.DreamProjectScreen(uiState, review, currency, this.primary, this.secondary, onSelect, onUpdate, viewModel, composer, changed, this.count);
                return Unit.a;
            }
            case 1: {
                DafUiState uiState = (DafUiState)this.context;
                DafReview review = (DafReview)this.request;
                Currency2 currency = (Currency2)this.items;
                Function0 onSelect = (Function0)this.onSelect;
                Function0 onUpdate = (Function0)this.onUpdate;
                PromptViewModel viewModel = (PromptViewModel)this.state;
                Composer composer = (Composer)composerArg;
                ((Number)changedArg).intValue();
                int changed = d_2.X(this.index | 1);
                DirectoryScreenKt.DreamProjectScreen(uiState, review, currency, this.primary, this.secondary, onSelect, onUpdate, viewModel, composer, changed, this.count);
                return Unit.a;
            }
            case 0: 
        }
        // Kind 0 falls out of the switch into this copy of the same DreamProjectScreen call.
        DafUiState uiState = (DafUiState)this.context;
        DafReview review = (DafReview)this.request;
        Currency2 currency = (Currency2)this.items;
        Function0 onSelect = (Function0)this.onSelect;
        Function0 onUpdate = (Function0)this.onUpdate;
        PromptViewModel viewModel = (PromptViewModel)this.state;
        Composer composer = (Composer)composerArg;
        ((Number)changedArg).intValue();
        // index | 1 sets the lowest bit before d_2.X, so index 2 gives 3.
        int changed = d_2.X(this.index | 1);
        // count goes last, after the Composer and the changed bits.
        DirectoryScreenKt.DreamProjectScreen(uiState, review, currency, this.primary, this.secondary, onSelect, onUpdate, viewModel, composer, changed, this.count);
        return Unit.a;
    }
}
