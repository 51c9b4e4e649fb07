/*
 * Exposes the true flag from CommitmentsViewModel_HiltModules.KeyModule as a Dagger Factory; get()
 * boxes what the static provide() returns.
 */
package com.talrara.gestionfinancesperso.presentation.commitments;

import dagger.internal.Factory;

/**
 * Factory for the key provided by {@link CommitmentsViewModel_HiltModules.KeyModule}.
 */
public final class CommitmentsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CommitmentsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CommitmentsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class is initialized on first access to INSTANCE, so the one shared, stateless
   * factory is built lazily and exactly once by JVM class initialization.
   */
  private static final class InstanceHolder {
    static final CommitmentsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CommitmentsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
