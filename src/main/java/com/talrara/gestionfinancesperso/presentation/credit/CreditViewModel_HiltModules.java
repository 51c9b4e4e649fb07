/*
 * Registers CreditViewModel in two maps keyed by its class. BindsModule adds it as a ViewModel
 * binding, and KeyModule adds a true flag under the same key.
 */
package com.talrara.gestionfinancesperso.presentation.credit;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CreditViewModel_HiltModules {
  private CreditViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CreditViewModel.class)
    public abstract ViewModel binds(CreditViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CreditViewModel.class)
    public static boolean provide() {
      // Only the presence of the key matters; the value is always true.
      return true;
    }
  }
}
