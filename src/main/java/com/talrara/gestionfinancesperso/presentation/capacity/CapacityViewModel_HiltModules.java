/*
 * Registers CapacityViewModel in two Dagger map multibindings, both keyed lazily by the view model
 * class. BindsModule maps that key to the view model itself, typed as ViewModel. KeyModule maps
 * the same key to true. Private constructors keep every class here from being instantiated.
 */
package com.talrara.gestionfinancesperso.presentation.capacity;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * A collection of {@link dagger.Module} used by {@link CapacityViewModel}.
 */
public final class CapacityViewModel_HiltModules {
  private CapacityViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CapacityViewModel.class)
    public abstract ViewModel binds(CapacityViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CapacityViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
