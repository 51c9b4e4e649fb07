/*
 * Exposes the true flag from CapacityViewModel_HiltModules.KeyModule as a Dagger Factory; get()
 * boxes what the static provide() returns.
 */
package com.talrara.gestionfinancesperso.presentation.capacity;

import dagger.internal.Factory;

/**
 * Factory for the key provided by {@link CapacityViewModel_HiltModules.KeyModule}.
 */
public final class CapacityViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CapacityViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CapacityViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class is initialized on first access to INSTANCE, so the one shared, stateless
   * factory is built lazily and exactly once by JVM class initialization.
   */
  private static final class InstanceHolder {
    static final CapacityViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CapacityViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
