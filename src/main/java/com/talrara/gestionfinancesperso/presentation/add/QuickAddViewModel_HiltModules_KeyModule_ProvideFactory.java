/*
 * Wraps KeyModule.provide, which returns true, as a Boolean factory that marks QuickAddViewModel
 * as present in the key map. The create method hands back one shared instance, built lazily by the
 * holder class.
 */
package com.talrara.gestionfinancesperso.presentation.add;

import dagger.internal.Factory;

public final class QuickAddViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static QuickAddViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return QuickAddViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final QuickAddViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new QuickAddViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
