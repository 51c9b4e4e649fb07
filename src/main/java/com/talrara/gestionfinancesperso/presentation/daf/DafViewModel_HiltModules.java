/*
 * Registers DafViewModel with Dagger under a map key built from its class name. BindsModule puts
 * the view model into a ViewModel map, and KeyModule puts true into a Boolean map under the same
 * key.
 */
package com.talrara.gestionfinancesperso.presentation.daf;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DafViewModel_HiltModules {
  /**
   * Private, so the holder is never instantiated; only its nested modules are used.
   */
  private DafViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(DafViewModel.class)
    public abstract ViewModel binds(DafViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(DafViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
