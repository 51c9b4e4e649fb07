package com.talrara.gestionfinancesperso.presentation.add;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class QuickAddViewModel_HiltModules {
  private QuickAddViewModel_HiltModules() {
  }

  /**
   * Generated module used by Hilt's internals to generate code specific to the
   * {@link QuickAddViewModel}
   */
  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The boolean carries no data. The entry keyed by QuickAddViewModel only records that the
     * class has a binding.
     */
    @Provides
    @IntoMap
    @LazyClassKey(QuickAddViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  /**
   * Generated module used by Hilt's internals to generate code specific to the
   * {@link QuickAddViewModel}
   */
  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Registers QuickAddViewModel in the ViewModel map under its class key. A lookup by that class
     * returns this instance.
     */
    @Binds
    @IntoMap
    @LazyClassKey(QuickAddViewModel.class)
    public abstract ViewModel binds(QuickAddViewModel vm);
  }
}
