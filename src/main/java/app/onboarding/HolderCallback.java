/*
 * Click callback that hands its captured ProjectType to the onProjectType function of the captured
 * callbacks; both switch branches do the same thing, so the onAction selector does not change the
 * outcome.
 */
package app.onboarding;

import app.finance.ProjectType;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class HolderCallback implements Function0 {
	public final OnboardingCallbacks day;
	public final int onAction;
	public final ProjectType value;

	public HolderCallback(OnboardingCallbacks onboardingCallbacks, ProjectType projectType, int i) {
		this.onAction = i;
		this.day = onboardingCallbacks;
		this.value = projectType;
	}

	@Override
	public final Object invoke() {
		switch (this.onAction) {
			case 0:
				this.day.onProjectType.invoke(this.value);
				return Unit.INSTANCE;
			default:
				this.day.onProjectType.invoke(this.value);
				return Unit.INSTANCE;
		}
	}
}
