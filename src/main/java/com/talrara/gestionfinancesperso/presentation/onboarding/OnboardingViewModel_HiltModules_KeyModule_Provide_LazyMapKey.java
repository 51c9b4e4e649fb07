/*
 * Pairs the KeyModule map key string for OnboardingViewModel with a field of that type, which
 * keeps the class referenced.
 */
package com.talrara.gestionfinancesperso.presentation.onboarding;

public final class OnboardingViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.talrara.gestionfinancesperso.presentation.onboarding.OnboardingViewModel";

  static OnboardingViewModel keepFieldType;
}
