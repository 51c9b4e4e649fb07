/*
 * Supplies KeyModule's flag as a boxed Factory<Boolean>. create always returns one shared
 * instance, built lazily the first time InstanceHolder is touched.
 */
package com.talrara.gestionfinancesperso.presentation.envelope;

import dagger.internal.Factory;

public final class EnvelopeDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static EnvelopeDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return EnvelopeDetailViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder idiom relies on JVM class initialisation, which runs once even when the first calls
   * are concurrent.
   */
  private static final class InstanceHolder {
    static final EnvelopeDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EnvelopeDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
