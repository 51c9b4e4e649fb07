/*
 * Pairs the BindsModule map key string for HouseholdViewModel with a field of that type, which
 * keeps the class referenced.
 */
package com.talrara.gestionfinancesperso.presentation.household;

public final class HouseholdViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.talrara.gestionfinancesperso.presentation.household.HouseholdViewModel";

  static HouseholdViewModel keepFieldType;
}
