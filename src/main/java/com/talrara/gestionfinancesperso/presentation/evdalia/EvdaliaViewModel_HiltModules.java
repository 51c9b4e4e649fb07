/*
 * Declares two Dagger modules that register EvdaliaViewModel in maps keyed by its class.
 * BindsModule maps it to the view model itself, typed as ViewModel. KeyModule maps the same key to
 * a boolean.
 */
package com.talrara.gestionfinancesperso.presentation.evdalia;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class EvdaliaViewModel_HiltModules {
  private EvdaliaViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Puts EvdaliaViewModel into the ViewModel map, keyed by its class.
     */
    @Binds
    @IntoMap
    @LazyClassKey(EvdaliaViewModel.class)
    public abstract ViewModel binds(EvdaliaViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(EvdaliaViewModel.class)
    public static boolean provide() {
      // The value is always true, so this map entry records only that the key is present.
      return true;
    }
  }
}
