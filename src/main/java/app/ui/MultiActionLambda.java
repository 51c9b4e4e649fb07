/*
 * Runs one of nine click actions chosen by variant, reading its inputs from three loosely typed
 * fields that each constructor fills in its own parameter order. The cases set or clear Compose
 * states, pass values on to callbacks, start coroutines through Launcher.launch, or open a date
 * picker. invoke always returns Unit, either directly or after the switch.
 */
package app.ui;

import android.app.DatePickerDialog;
import android.content.Context;

import androidx.lifecycle.ViewModelKt;

import app.budget4.BudgetAssistantUiState;
import app.budget4.BudgetScreenKt;
import app.budget4.BudgetViewModel;
import app.charges.ChargeDraft;
import app.collections.CollectionSizes;
import app.collections.EntryList;
import app.collections.MapCapacity;
import app.compose.MutableState2;
import app.compose.State2;
import app.core.Unit;
import app.coroutine.CoroutineBlock;
import app.credit.CreditWizardUiState;
import app.norrodor.NorroDorTab;
import app.norrodor.NorroDorUiState;
import app.entry.DatePickerListener;
import app.finance.BudgetPlan;
import app.finance.CategoryAverage;
import app.finance.ChargeSuggestion;
import app.finance.EnvelopeKind;
import app.finance.Frequency;
import app.finance.JournalEntry;
import app.flow.StateHolder;
import app.functions.Function0;
import app.functions.Function1;
import app.functions.Function2;
import app.lambdas.ValueLambda;
import app.launch.Launcher;
import app.requests.TaskRequest;
import app.scope.UiScope;
import app.suspend.BudgetJob;
import app.admin.actions.TransactionsViewModel;
import app.util.FormatUtilsKt;
import app.wealth.DebtCoroutine;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

// Click handlers of several screens, selected by variant
public final class MultiActionLambda implements Function0 {
    public final int variant;
    /**
     * target, extra and holder change meaning per variant. Each case casts them to the types it
     * expects, so the creator must pass matching objects for its variant.
     */
    public final Object target;
    public final Object extra;
    public final Object holder;

    /**
     * This constructor takes the variant first and the holder last. The other constructor takes
     * target, holder, extra and then the variant.
     */
    public MultiActionLambda(int variant, Object target, Object extra,
            MutableState2 holder) {
        this.variant = variant;
        this.target = target;
        this.extra = extra;
        this.holder = holder;
    }

    public MultiActionLambda(Object target, Object holder, Object extra, int variant) {
        this.variant = variant;
        this.target = target;
        this.holder = holder;
        this.extra = extra;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0: {
                Function2 callback = (Function2) this.target;
                MutableState2 first = (MutableState2) this.holder;
                MutableState2 second = (MutableState2) this.extra;
                // Both values are read before the states are cleared, so the callback gets the
                // typed text before the fields are reset to empty strings.
                callback.invoke((String) first.getValue(), (String) second.getValue());
                first.setValue("");
                second.setValue("");
                break;
            }
            case 1: {
                UiScope scope = (UiScope) this.target;
                Context context = (Context) this.holder;
                TaskRequest request = (TaskRequest) this.extra;
                // Starts the coroutine in the given scope with the context and request. No state
                // is touched here.
                Launcher.launch(scope, null, new CoroutineBlock(context, request, null, 17), 3);
                break;
            }
            case 2: {
                TransactionsViewModel viewModel = (TransactionsViewModel) this.target;
                // The holder state is cleared first, and the job then gets only the id read from
                // the entry's record reference.
                JournalEntry entry = (JournalEntry) this.extra;
                ((MutableState2) this.holder).setValue(null);
                long id = entry.record().ref.id;
                Launcher.launch(ViewModelKt.getViewModelScope(viewModel), null, new DebtCoroutine(viewModel, id, null, 2), 3);
                break;
            }
            case 3: {
                BudgetViewModel viewModel = (BudgetViewModel) this.target;
                Context context = (Context) this.extra;
                State2 state = (MutableState2) this.holder;
                EntryList kinds = EnvelopeKind.ENTRIES;
                int minCapacity = 16;
                int capacity;
                // Builds a label for every envelope kind, keyed by kind. Any capacity below 16
                // from MapCapacity is raised to 16.
                Map kindLabels = new LinkedHashMap<>((capacity = MapCapacity.forSize(CollectionSizes.sizeOrDefault(kinds, 10))) < 16 ? 16 : capacity);
                for (Object kind : kinds) {
                    kindLabels.put(kind, context.getString(BudgetScreenKt.labelRes((EnvelopeKind) kind)));
                }
                // Category labels come from the holder's state, keyed by category id, so two
                // averages with the same id leave only the later label.
                Iterable categories = ((BudgetAssistantUiState) state.getValue()).categories;
                int categoryCapacity = MapCapacity.forSize(CollectionSizes.sizeOrDefault(categories, 10));
                int size = categoryCapacity >= 16 ? categoryCapacity : minCapacity;
                Map categoryLabels = new LinkedHashMap<>(size);
                for (CategoryAverage average : (Iterable<CategoryAverage>) categories) {
                    categoryLabels.put(average.category.id, FormatUtilsKt.format(context, average.category));
                }
                // The plan and the busy flag are read from the view model's own uiState, not from
                // the holder state used for the labels above.
                StateHolder uiState = viewModel.uiState;
                BudgetPlan plan = viewModel.currentPlan((BudgetAssistantUiState) uiState.getValue());
                // Only start when a plan exists and no request is already running
                if (plan != null && !((BudgetAssistantUiState) uiState.getValue()).busy) {
                    Launcher.launch(ViewModelKt.getViewModelScope(viewModel), null, new BudgetJob(viewModel, plan, kindLabels, categoryLabels, null, 24), 3);
                }
                return Unit.INSTANCE;
            }
            case 4: {
                ((Function2) this.target).invoke((ChargeSuggestion) this.holder, (String) this.extra);
                break;
            }
            case 5: {
                Function2 callback = (Function2) this.target;
                ChargeDraft draft = (ChargeDraft) this.holder;
                Frequency frequency = (Frequency) this.extra;
                // The frequency is wrapped in a ValueLambda and handed over with the draft's id
                // rather than the draft itself.
                callback.invoke(draft.id, new ValueLambda(frequency, 15));
                break;
            }
            case 6: {
                Function1 callback = (Function1) this.target;
                Frequency frequency = (Frequency) this.extra;
                MutableState2 expanded = (MutableState2) this.holder;
                // The choice is passed on before the menu state is set to false.
                callback.invoke(frequency);
                expanded.setValue(Boolean.FALSE);
                break;
            }
            case 7: {
                Context context = (Context) this.target;
                CreditWizardUiState wizardState = (CreditWizardUiState) this.holder;
                Function1 onDatePicked = (Function1) this.extra;
                Calendar instance = Calendar.getInstance();
                // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. MONTH is
                // zero-based, which is the form DatePickerDialog expects, so a date in March opens
                // with month 2.
                instance.setTimeInMillis(wizardState.dateMillis);
                new DatePickerDialog(context, new DatePickerListener(onDatePicked, 2), instance.get(1), instance.get(2), instance.get(5)).show();
                break;
            }
            default: {
                NorroDorUiState hubState = (NorroDorUiState) this.target;
                MutableState2 visible = (MutableState2) this.holder;
                MutableState2 tab = (MutableState2) this.extra;
                visible.setValue(Boolean.FALSE);
                // The panel is hidden first. Unless the hub state says to keep the tab, the tab is
                // then switched back to the hub.
                if (!hubState.keepTab) {
                    tab.setValue(NorroDorTab.HUB);
                }
                return Unit.INSTANCE;
            }
        }
        return Unit.INSTANCE;
    }

}
