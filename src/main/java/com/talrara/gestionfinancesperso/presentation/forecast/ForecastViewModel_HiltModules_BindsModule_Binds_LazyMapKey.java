package com.talrara.gestionfinancesperso.presentation.forecast;

/**
 * The key name below must match ForecastViewModel's fully qualified class name.
 */
public final class ForecastViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ForecastViewModel keepFieldType;

  /**
   * Fully qualified name of the class used as the lazy map key.
   */
  public static String lazyClassKeyName = "com.talrara.gestionfinancesperso.presentation.forecast.ForecastViewModel";
}
