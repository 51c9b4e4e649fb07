/*
 * Pairs the BindsModule map key string for SettingsViewModel with a field of that type, which
 * keeps the class referenced.
 */
package com.talrara.gestionfinancesperso.presentation.settings;

public final class SettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.talrara.gestionfinancesperso.presentation.settings.SettingsViewModel";

  static SettingsViewModel keepFieldType;
}
