/*
 * Fully-qualified QuickAddViewModel name serving as the string key for its key-map flag.
 */
package com.talrara.gestionfinancesperso.presentation.add;

public final class QuickAddViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static QuickAddViewModel keepFieldType;

  public static String lazyClassKeyName = "com.talrara.gestionfinancesperso.presentation.add.QuickAddViewModel";
}
