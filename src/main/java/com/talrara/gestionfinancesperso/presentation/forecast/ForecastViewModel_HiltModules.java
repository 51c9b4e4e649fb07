/*
 * Registers ForecastViewModel with Hilt. BindsModule adds the injected instance to a ViewModel
 * map, and KeyModule adds a true entry under the same lazy class key.
 */
package com.talrara.gestionfinancesperso.presentation.forecast;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ForecastViewModel_HiltModules {
  private ForecastViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ForecastViewModel.class)
    public abstract ViewModel binds(ForecastViewModel vm);
  }

  /**
   * The true value only marks that the class is present in the key map; it carries no other data.
   */
  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ForecastViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
