/*
 * Builds RootViewModel instances for Dagger from a single FinanceRepository provider. create wraps
 * the provider, and each get() asks it for a repository and passes that to newInstance.
 */
package com.talrara.gestionfinancesperso.presentation.navigation;

import com.talrara.gestionfinancesperso.domain.repository.FinanceRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RootViewModel_Factory implements Factory<RootViewModel> {
  private final Provider<FinanceRepository> repositoryProvider;

  private RootViewModel_Factory(Provider<FinanceRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public RootViewModel get() {
    // The provider is consulted on every get(), so reuse of the repository depends on its binding.
    return newInstance(repositoryProvider.get());
  }

  public static RootViewModel_Factory create(Provider<FinanceRepository> repositoryProvider) {
    return new RootViewModel_Factory(repositoryProvider);
  }

  public static RootViewModel newInstance(FinanceRepository repository) {
    return new RootViewModel(repository);
  }
}
