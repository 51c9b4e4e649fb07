package com.talrara.gestionfinancesperso.presentation.capacity;

/**
 * Keeps the lazy class key name of {@link CapacityViewModel} used by the key module.
 */
public final class CapacityViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static CapacityViewModel keepFieldType;

  /**
   * Must equal CapacityViewModel's fully qualified name; moving or renaming the class requires
   * updating this.
   */
  public static String lazyClassKeyName = "com.talrara.gestionfinancesperso.presentation.capacity.CapacityViewModel";
}
