/*
 * Holds the string that stands for DafViewModel as the lazy map key of BindsModule's entry.
 */
package com.talrara.gestionfinancesperso.presentation.daf;

public final class DafViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Ties this holder to the DafViewModel type through its declared type alone; nothing in this
   * file assigns or reads it.
   */
  static DafViewModel keepFieldType;

  public static String lazyClassKeyName = "com.talrara.gestionfinancesperso.presentation.daf.DafViewModel";
}
