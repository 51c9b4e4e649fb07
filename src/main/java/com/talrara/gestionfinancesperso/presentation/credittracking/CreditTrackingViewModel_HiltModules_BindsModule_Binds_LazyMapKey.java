/*
 * Holds the class name that serves as the lazy map key for CreditTrackingViewModel's ViewModel
 * binding, plus a typed reference field to that class.
 */
package com.talrara.gestionfinancesperso.presentation.credittracking;

public final class CreditTrackingViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.talrara.gestionfinancesperso.presentation.credittracking.CreditTrackingViewModel";

  static CreditTrackingViewModel keepFieldType;
}
