/*
 * Supplies KeyModule's map value as a boxed Boolean, which is always true. create returns one
 * shared instance, built on first use through the holder class; sharing is possible because the
 * factory keeps no state.
 */
package com.talrara.gestionfinancesperso.presentation.daf;

import dagger.internal.Factory;

public final class DafViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DafViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    // Delegates to the module method so the value is defined in one place.
    return DafViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final DafViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DafViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
