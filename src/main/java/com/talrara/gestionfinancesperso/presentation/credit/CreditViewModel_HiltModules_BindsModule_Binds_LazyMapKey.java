/*
 * Holds the class name that serves as the lazy map key for CreditViewModel's ViewModel binding,
 * plus a typed reference field.
 */
package com.talrara.gestionfinancesperso.presentation.credit;

public final class CreditViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.talrara.gestionfinancesperso.presentation.credit.CreditViewModel";

  static CreditViewModel keepFieldType;
}
