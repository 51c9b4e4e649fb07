/*
 * Builds CapacityViewModel instances for Dagger. create stores seven providers, one for each
 * constructor argument. Each get() call asks every provider for a value and hands the values to
 * newInstance, which runs the CapacityViewModel constructor. The factory holds no state besides
 * the providers, so one factory can serve many get() calls. newInstance can also be called
 * directly with ready-made arguments.
 */
package com.talrara.gestionfinancesperso.presentation.capacity;

import com.talrara.gestionfinancesperso.data.remote.CapacityAdviceApi;
import com.talrara.gestionfinancesperso.domain.repository.FinanceRepository;
import com.talrara.gestionfinancesperso.domain.repository.NanoParser;
import com.talrara.gestionfinancesperso.domain.usecase.AdviseInvestmentCapacityUseCase;
import com.talrara.gestionfinancesperso.domain.usecase.ArbitrateOverCommitUseCase;
import com.talrara.gestionfinancesperso.domain.usecase.ComputeFinancingCapacityUseCase;
import com.talrara.gestionfinancesperso.domain.usecase.SafetyCushionUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CapacityViewModel_Factory implements Factory<CapacityViewModel> {
  /**
   * The providers are stored rather than their values, so every get() call queries each one again
   * instead of resolving it once at construction.
   */
  private final Provider<FinanceRepository> repositoryProvider;

  private final Provider<ComputeFinancingCapacityUseCase> computeCapacityProvider;

  private final Provider<ArbitrateOverCommitUseCase> arbitrateProvider;

  private final Provider<AdviseInvestmentCapacityUseCase> adviseInvestProvider;

  private final Provider<SafetyCushionUseCase> safetyCushionProvider;

  private final Provider<NanoParser> nanoParserProvider;

  private final Provider<CapacityAdviceApi> capacityAdviceApiProvider;

  /**
   * Private, so factories come only from create. The seven providers are stored in the same order
   * as the CapacityViewModel constructor parameters.
   */
  private CapacityViewModel_Factory(Provider<FinanceRepository> repositoryProvider,
      Provider<ComputeFinancingCapacityUseCase> computeCapacityProvider,
      Provider<ArbitrateOverCommitUseCase> arbitrateProvider,
      Provider<AdviseInvestmentCapacityUseCase> adviseInvestProvider,
      Provider<SafetyCushionUseCase> safetyCushionProvider, Provider<NanoParser> nanoParserProvider,
      Provider<CapacityAdviceApi> capacityAdviceApiProvider) {
    this.repositoryProvider = repositoryProvider;
    this.computeCapacityProvider = computeCapacityProvider;
    this.arbitrateProvider = arbitrateProvider;
    this.adviseInvestProvider = adviseInvestProvider;
    this.safetyCushionProvider = safetyCushionProvider;
    this.nanoParserProvider = nanoParserProvider;
    this.capacityAdviceApiProvider = capacityAdviceApiProvider;
  }

  @Override
  public CapacityViewModel get() {
    // Java evaluates arguments left to right, so providers are queried in field order, from
    // repository to capacityAdviceApi. A provider that throws stops the build before the
    // constructor runs and before later providers are queried.
    return newInstance(repositoryProvider.get(), computeCapacityProvider.get(), arbitrateProvider.get(), adviseInvestProvider.get(), safetyCushionProvider.get(), nanoParserProvider.get(), capacityAdviceApiProvider.get());
  }

  public static CapacityViewModel_Factory create(Provider<FinanceRepository> repositoryProvider,
      Provider<ComputeFinancingCapacityUseCase> computeCapacityProvider,
      Provider<ArbitrateOverCommitUseCase> arbitrateProvider,
      Provider<AdviseInvestmentCapacityUseCase> adviseInvestProvider,
      Provider<SafetyCushionUseCase> safetyCushionProvider, Provider<NanoParser> nanoParserProvider,
      Provider<CapacityAdviceApi> capacityAdviceApiProvider) {
    // Each call returns a new factory wrapping the given providers; nothing is cached here.
    return new CapacityViewModel_Factory(repositoryProvider, computeCapacityProvider, arbitrateProvider, adviseInvestProvider, safetyCushionProvider, nanoParserProvider, capacityAdviceApiProvider);
  }

  public static CapacityViewModel newInstance(FinanceRepository repository,
      ComputeFinancingCapacityUseCase computeCapacity, ArbitrateOverCommitUseCase arbitrate,
      AdviseInvestmentCapacityUseCase adviseInvest, SafetyCushionUseCase safetyCushion,
      NanoParser nanoParser, CapacityAdviceApi capacityAdviceApi) {
    // Passes the arguments straight through in constructor order and returns a new view model on
    // every call.
    return new CapacityViewModel(repository, computeCapacity, arbitrate, adviseInvest, safetyCushion, nanoParser, capacityAdviceApi);
  }
}
