/*
 * Key string for KeyModule's entry. It must stay equal to DashboardViewModel's fully qualified
 * name and to the BindsModule key.
 */
package com.talrara.gestionfinancesperso.presentation.dashboard;

public final class DashboardViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static DashboardViewModel keepFieldType;

  public static String lazyClassKeyName = "com.talrara.gestionfinancesperso.presentation.dashboard.DashboardViewModel";
}
