/*
 * Holds the string that stands for DashboardViewModel as the lazy map key for BindsModule's entry.
 */
package com.talrara.gestionfinancesperso.presentation.dashboard;

public final class DashboardViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Refers to the DashboardViewModel type only through its declaration; the field is neither set
   * nor read in this file.
   */
  static DashboardViewModel keepFieldType;

  public static String lazyClassKeyName = "com.talrara.gestionfinancesperso.presentation.dashboard.DashboardViewModel";
}
