/*
 * Function2 that re-runs one onboarding step with the captured UI state, callbacks and flags; day
 * picks the step: 0 and 1 show the currency picker, and any other value shows the income step.
 */
package app.onboarding;

import runtime.ChangedFlags;
import runtime.Composer;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class DayActionLambda implements Function2 {
	public final OnboardingCallbacks action;
	public final int day;
	public final OnboardingUiState onAction;
	public final int value;

	/**
	 * Argument order differs from field order: i becomes the flags in value, and i2 becomes the
	 * selector in day.
	 */
	public DayActionLambda(OnboardingUiState onboardingUiState, OnboardingCallbacks onboardingCallbacks, int i, int i2) {
		this.day = i2;
		this.onAction = onboardingUiState;
		this.action = onboardingCallbacks;
		this.value = i;
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		switch (this.day) {
			case 0: {
				Composer composer = (Composer) obj;
				((Number) obj2).intValue();
				// Each branch ignores the incoming int, sets bit 0 of the stored flags and passes
				// the result through updateChangedFlags before calling the step.
				int updateChangedFlags = ChangedFlags.updateChangedFlags(this.value | 1);
				OnboardingContent2.showCurrencyPicker(this.onAction, this.action, composer, updateChangedFlags);
				return Unit.INSTANCE;
			}
			case 1: {
				Composer composer2 = (Composer) obj;
				((Number) obj2).intValue();
				int updateChangedFlags = ChangedFlags.updateChangedFlags(this.value | 1);
				OnboardingContent2.showCurrencyPicker(this.onAction, this.action, composer2, updateChangedFlags);
				return Unit.INSTANCE;
			}
			default: {
				Composer composer3 = (Composer) obj;
				((Number) obj2).intValue();
				int updateChangedFlags = ChangedFlags.updateChangedFlags(this.value | 1);
				OnboardingContent2.showIncomeStep(this.onAction, this.action, composer3, updateChangedFlags);
				return Unit.INSTANCE;
			}
		}
	}
}
