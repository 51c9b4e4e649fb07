/*
 * Holds the class name that serves as the lazy map key for CreditWizardViewModel's KeyModule flag
 * entry, plus a typed reference field.
 */
package com.talrara.gestionfinancesperso.presentation.credit;

public final class CreditWizardViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.talrara.gestionfinancesperso.presentation.credit.CreditWizardViewModel";

  static CreditWizardViewModel keepFieldType;
}
