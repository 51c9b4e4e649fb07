package com.talrara.gestionfinancesperso.presentation.charges;

/**
 * Keeps the lazy class key name of {@link ChargesWizardViewModel} used by the key module.
 */
public final class ChargesWizardViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ChargesWizardViewModel keepFieldType;

  /**
   * Must equal ChargesWizardViewModel's fully qualified name; moving or renaming the class
   * requires updating this.
   */
  public static String lazyClassKeyName = "com.talrara.gestionfinancesperso.presentation.charges.ChargesWizardViewModel";
}
