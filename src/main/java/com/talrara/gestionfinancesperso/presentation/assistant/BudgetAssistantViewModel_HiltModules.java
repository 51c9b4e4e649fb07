package com.talrara.gestionfinancesperso.presentation.assistant;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BudgetAssistantViewModel_HiltModules {
  private BudgetAssistantViewModel_HiltModules() {
  }

  /**
   * Generated module used by Hilt's internals to generate code specific to the
   * {@link BudgetAssistantViewModel}
   */
  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The boolean carries no data. The entry keyed by BudgetAssistantViewModel only marks that the
     * class has a binding.
     */
    @Provides
    @IntoMap
    @LazyClassKey(BudgetAssistantViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  /**
   * Generated module used by Hilt's internals to generate code specific to the
   * {@link BudgetAssistantViewModel}
   */
  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Adds BudgetAssistantViewModel to the ViewModel map under its class key, so a lookup by that
     * class yields this instance.
     */
    @Binds
    @IntoMap
    @LazyClassKey(BudgetAssistantViewModel.class)
    public abstract ViewModel binds(BudgetAssistantViewModel vm);
  }
}
