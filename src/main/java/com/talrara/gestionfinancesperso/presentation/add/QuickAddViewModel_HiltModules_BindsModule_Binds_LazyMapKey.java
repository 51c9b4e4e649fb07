/*
 * Fully-qualified QuickAddViewModel name serving as the string key for its view model binding.
 */
package com.talrara.gestionfinancesperso.presentation.add;

public final class QuickAddViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static QuickAddViewModel keepFieldType;

  public static String lazyClassKeyName = "com.talrara.gestionfinancesperso.presentation.add.QuickAddViewModel";
}
