/*
 * Pairs the KeyModule map key string for RootViewModel with a field of that type, which keeps the
 * class referenced.
 */
package com.talrara.gestionfinancesperso.presentation.navigation;

public final class RootViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.talrara.gestionfinancesperso.presentation.navigation.RootViewModel";

  static RootViewModel keepFieldType;
}
