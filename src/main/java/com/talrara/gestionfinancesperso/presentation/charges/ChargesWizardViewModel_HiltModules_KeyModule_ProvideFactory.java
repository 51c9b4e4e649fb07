/*
 * Exposes the true flag from ChargesWizardViewModel_HiltModules.KeyModule as a Dagger Factory;
 * get() boxes what the static provide() returns.
 */
package com.talrara.gestionfinancesperso.presentation.charges;

import dagger.internal.Factory;

/**
 * Factory for the key provided by {@link ChargesWizardViewModel_HiltModules.KeyModule}.
 */
public final class ChargesWizardViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ChargesWizardViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ChargesWizardViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class is initialized on first access to INSTANCE, so the one shared, stateless
   * factory is built lazily and exactly once by JVM class initialization.
   */
  private static final class InstanceHolder {
    static final ChargesWizardViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChargesWizardViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
