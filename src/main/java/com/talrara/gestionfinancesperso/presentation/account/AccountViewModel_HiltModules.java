package com.talrara.gestionfinancesperso.presentation.account;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AccountViewModel_HiltModules {
  private AccountViewModel_HiltModules() {
  }

  /**
   * Generated module used by Hilt's internals to generate code specific to the
   * {@link AccountViewModel}
   */
  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The boolean carries no data. Its map entry, keyed by AccountViewModel, only marks that class
     * as having a binding.
     */
    @Provides
    @IntoMap
    @LazyClassKey(AccountViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  /**
   * Generated module used by Hilt's internals to generate code specific to the
   * {@link AccountViewModel}
   */
  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Places AccountViewModel in the ViewModel map under its class key, so a lookup by that class
     * yields this instance.
     */
    @Binds
    @IntoMap
    @LazyClassKey(AccountViewModel.class)
    public abstract ViewModel binds(AccountViewModel vm);
  }
}
