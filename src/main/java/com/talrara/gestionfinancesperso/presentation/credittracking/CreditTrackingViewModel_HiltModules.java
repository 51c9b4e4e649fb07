/*
 * Registers CreditTrackingViewModel in two maps keyed by its class. BindsModule adds it as a
 * ViewModel binding, and KeyModule adds a true flag under that same key.
 */
package com.talrara.gestionfinancesperso.presentation.credittracking;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CreditTrackingViewModel_HiltModules {
  private CreditTrackingViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CreditTrackingViewModel.class)
    public abstract ViewModel binds(CreditTrackingViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CreditTrackingViewModel.class)
    public static boolean provide() {
      // Only the presence of the key matters; the value is always true.
      return true;
    }
  }
}
