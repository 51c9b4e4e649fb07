package com.talrara.gestionfinancesperso.presentation.evdalia;

public final class EvdaliaViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static EvdaliaViewModel keepFieldType;

  /**
   * Must equal EvdaliaViewModel's fully qualified name, or a lookup by this key fails.
   */
  public static String lazyClassKeyName = "com.talrara.gestionfinancesperso.presentation.evdalia.EvdaliaViewModel";
}
