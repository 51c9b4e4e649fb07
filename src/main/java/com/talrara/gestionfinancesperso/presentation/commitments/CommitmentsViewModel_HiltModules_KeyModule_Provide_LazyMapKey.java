package com.talrara.gestionfinancesperso.presentation.commitments;

/**
 * Keeps the lazy class key name of {@link CommitmentsViewModel} used by the key module.
 */
public final class CommitmentsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static CommitmentsViewModel keepFieldType;

  /**
   * Must equal CommitmentsViewModel's fully qualified name; moving or renaming the class requires
   * updating this.
   */
  public static String lazyClassKeyName = "com.talrara.gestionfinancesperso.presentation.commitments.CommitmentsViewModel";
}
