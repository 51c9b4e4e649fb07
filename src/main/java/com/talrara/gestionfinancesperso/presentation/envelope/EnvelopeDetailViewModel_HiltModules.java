/*
 * Registers EnvelopeDetailViewModel in Hilt's view-model maps. BindsModule puts the injected
 * instance into a ViewModel map, and KeyModule marks the same class key with true. Both use a lazy
 * class key, so their entries are keyed by class name.
 */
package com.talrara.gestionfinancesperso.presentation.envelope;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class EnvelopeDetailViewModel_HiltModules {
  private EnvelopeDetailViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(EnvelopeDetailViewModel.class)
    public abstract ViewModel binds(EnvelopeDetailViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(EnvelopeDetailViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
