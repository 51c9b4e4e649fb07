/*
 * Adapts KeyModule.provide, which returns true, into a Boolean factory flagging
 * BudgetAssistantViewModel in the key map. The create method returns a single instance that the
 * nested holder class initializes on first use.
 */
package com.talrara.gestionfinancesperso.presentation.assistant;

import dagger.internal.Factory;

public final class BudgetAssistantViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BudgetAssistantViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BudgetAssistantViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final BudgetAssistantViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BudgetAssistantViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
