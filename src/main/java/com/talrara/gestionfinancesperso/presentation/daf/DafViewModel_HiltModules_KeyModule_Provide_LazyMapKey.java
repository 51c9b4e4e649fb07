/*
 * Holds the key string for KeyModule's map entry. It must equal DafViewModel's fully qualified
 * name, like the BindsModule key, for both entries to line up.
 */
package com.talrara.gestionfinancesperso.presentation.daf;

public final class DafViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static DafViewModel keepFieldType;

  public static String lazyClassKeyName = "com.talrara.gestionfinancesperso.presentation.daf.DafViewModel";
}
