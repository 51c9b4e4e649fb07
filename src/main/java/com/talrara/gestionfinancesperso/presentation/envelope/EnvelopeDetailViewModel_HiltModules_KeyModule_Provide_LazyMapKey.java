package com.talrara.gestionfinancesperso.presentation.envelope;

/**
 * The key name below must match EnvelopeDetailViewModel's fully qualified class name.
 */
public final class EnvelopeDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static EnvelopeDetailViewModel keepFieldType;

  /**
   * Fully qualified name of the class used as the lazy map key.
   */
  public static String lazyClassKeyName = "com.talrara.gestionfinancesperso.presentation.envelope.EnvelopeDetailViewModel";
}
