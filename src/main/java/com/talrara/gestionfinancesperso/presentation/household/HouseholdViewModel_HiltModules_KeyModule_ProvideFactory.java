/*
 * Supplies the KeyModule boolean entry for HouseholdViewModel to Dagger. Both get() and provide()
 * defer to KeyModule.provide(), and create() hands back one shared instance.
 */
package com.talrara.gestionfinancesperso.presentation.household;

import dagger.internal.Factory;

public final class HouseholdViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static HouseholdViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return HouseholdViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: INSTANCE is built when create() first touches this class, and JVM class
   * initialisation makes that lazy and thread-safe.
   */
  private static final class InstanceHolder {
    static final HouseholdViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new HouseholdViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
