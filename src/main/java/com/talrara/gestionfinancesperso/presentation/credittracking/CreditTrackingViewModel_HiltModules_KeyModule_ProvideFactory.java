/*
 * Supplies the Boolean map value for CreditTrackingViewModel's key entry through one shared
 * factory that defers to KeyModule.provide().
 */
package com.talrara.gestionfinancesperso.presentation.credittracking;

import dagger.internal.Factory;

public final class CreditTrackingViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CreditTrackingViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CreditTrackingViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this holder once, on the first create() call, so every call returns the
   * same instance.
   */
  private static final class InstanceHolder {
    static final CreditTrackingViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CreditTrackingViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
