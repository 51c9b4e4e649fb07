/*
 * Composable content that draws an AmountField labelled with day, using the currency's minorUnits
 * and a change handler built from the captured callbacks and charge suggestion.
 */
package app.onboarding;

import model.ChargeSuggestion;
import model.Currency2;

import runtime.Composer;
import runtime.ComposerEmpty;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import app.dashboard.ui.SharedUiComponents;

import kotlin.Unit;

public final class LabelContent implements Function2 {
	public final String day;
	public final Currency2 onAction;
	public final ChargeSuggestion value;
	public final OnboardingCallbacks viewModel;

	public LabelContent(String str, Currency2 currency2, OnboardingCallbacks onboardingCallbacks, ChargeSuggestion chargeSuggestion) {
		this.day = str;
		this.onAction = currency2;
		this.viewModel = onboardingCallbacks;
		this.value = chargeSuggestion;
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		Composer composer = (Composer) obj;
		if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
			composer.skipToGroupEnd();
		} else {
			int j = this.onAction.minorUnits;
			OnboardingCallbacks onboardingCallbacks = this.viewModel;
			ChargeSuggestion chargeSuggestion = this.value;
			// The non-short-circuit | runs both changed() checks on every pass. The handler is
			// rebuilt only when either input changed or nothing is remembered yet; otherwise the
			// same Function1 instance is passed to AmountField.
			boolean changed = composer.changed((Object) onboardingCallbacks) | composer.changed((Object) chargeSuggestion);
			Object rememberedValue = composer.rememberedValue();
			if (changed || rememberedValue == ComposerEmpty.INSTANCE) {
				rememberedValue = new OnboardingTextHandler(onboardingCallbacks, chargeSuggestion, 1);
				composer.updateRememberedValue(rememberedValue);
			}
			SharedUiComponents.AmountField(this.day, j, (Function1) rememberedValue, composer, 0);
		}
		return Unit.INSTANCE;
	}
}
