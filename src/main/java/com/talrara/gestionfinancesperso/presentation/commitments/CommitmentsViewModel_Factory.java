/*
 * Builds CommitmentsViewModel instances for Dagger from three providers: the finance repository,
 * the duplicate-detection use case and the merge use case. create stores them. Each get() call
 * queries all three in that order and passes the values to newInstance, which calls the
 * constructor and returns a new view model each time.
 */
package com.talrara.gestionfinancesperso.presentation.commitments;

import com.talrara.gestionfinancesperso.domain.repository.FinanceRepository;
import com.talrara.gestionfinancesperso.domain.usecase.DetectDuplicateCommitmentsUseCase;
import com.talrara.gestionfinancesperso.domain.usecase.MergeDuplicateCommitmentsUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CommitmentsViewModel_Factory implements Factory<CommitmentsViewModel> {
  private final Provider<FinanceRepository> repositoryProvider;

  private final Provider<DetectDuplicateCommitmentsUseCase> detectDuplicatesProvider;

  private final Provider<MergeDuplicateCommitmentsUseCase> mergeProvider;

  /**
   * Private, so create is the only way to obtain a factory. The providers are kept in
   * constructor-argument order.
   */
  private CommitmentsViewModel_Factory(Provider<FinanceRepository> repositoryProvider,
      Provider<DetectDuplicateCommitmentsUseCase> detectDuplicatesProvider,
      Provider<MergeDuplicateCommitmentsUseCase> mergeProvider) {
    this.repositoryProvider = repositoryProvider;
    this.detectDuplicatesProvider = detectDuplicatesProvider;
    this.mergeProvider = mergeProvider;
  }

  @Override
  public CommitmentsViewModel get() {
    // A provider that throws aborts the call before the constructor runs and before later
    // providers are queried.
    return newInstance(repositoryProvider.get(), detectDuplicatesProvider.get(), mergeProvider.get());
  }

  public static CommitmentsViewModel_Factory create(Provider<FinanceRepository> repositoryProvider,
      Provider<DetectDuplicateCommitmentsUseCase> detectDuplicatesProvider,
      Provider<MergeDuplicateCommitmentsUseCase> mergeProvider) {
    return new CommitmentsViewModel_Factory(repositoryProvider, detectDuplicatesProvider, mergeProvider);
  }

  /**
   * Usable without providers, for example when all three dependencies are already at hand.
   */
  public static CommitmentsViewModel newInstance(FinanceRepository repository,
      DetectDuplicateCommitmentsUseCase detectDuplicates, MergeDuplicateCommitmentsUseCase merge) {
    return new CommitmentsViewModel(repository, detectDuplicates, merge);
  }
}
