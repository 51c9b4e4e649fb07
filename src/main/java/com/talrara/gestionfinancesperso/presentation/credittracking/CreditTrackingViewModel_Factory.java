/*
 * Builds CreditTrackingViewModel objects from a repository provider and a progress use-case
 * provider. create() stores both providers. Each get() fetches one value from each, repository
 * first, and passes them to newInstance(), which calls the constructor directly.
 */
package com.talrara.gestionfinancesperso.presentation.credittracking;

import com.talrara.gestionfinancesperso.domain.repository.FinanceRepository;
import com.talrara.gestionfinancesperso.domain.usecase.BuildCreditProgressUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CreditTrackingViewModel_Factory implements Factory<CreditTrackingViewModel> {
  private final Provider<FinanceRepository> repositoryProvider;

  private final Provider<BuildCreditProgressUseCase> buildProgressProvider;

  private CreditTrackingViewModel_Factory(Provider<FinanceRepository> repositoryProvider,
      Provider<BuildCreditProgressUseCase> buildProgressProvider) {
    this.repositoryProvider = repositoryProvider;
    this.buildProgressProvider = buildProgressProvider;
  }

  @Override
  public CreditTrackingViewModel get() {
    return newInstance(repositoryProvider.get(), buildProgressProvider.get());
  }

  public static CreditTrackingViewModel_Factory create(
      Provider<FinanceRepository> repositoryProvider,
      Provider<BuildCreditProgressUseCase> buildProgressProvider) {
    return new CreditTrackingViewModel_Factory(repositoryProvider, buildProgressProvider);
  }

  /**
   * The argument order mirrors the CreditTrackingViewModel constructor, so constructor changes
   * must be mirrored here and in get().
   */
  public static CreditTrackingViewModel newInstance(FinanceRepository repository,
      BuildCreditProgressUseCase buildProgress) {
    return new CreditTrackingViewModel(repository, buildProgress);
  }
}
