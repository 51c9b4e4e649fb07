/*
 * Exposes KeyModule's boolean to Dagger as a Factory<Boolean>. create() always returns one shared
 * instance, which is built on first use through a nested holder class.
 */
package com.talrara.gestionfinancesperso.presentation.evdalia;

import dagger.internal.Factory;

public final class EvdaliaViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // The primitive true is autoboxed to Boolean.TRUE on return.
    return provide();
  }

  public static EvdaliaViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return EvdaliaViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * JVM class initialisation creates this once, and does so safely across threads, when create()
     * first touches the holder.
     */
    static final EvdaliaViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EvdaliaViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
