/*
 * Builds CreditWizardViewModel objects from five providers, one per constructor argument. create()
 * only stores the providers. Each get() asks every provider for a value at that moment and hands
 * the values, in constructor order, to newInstance(). newInstance() calls the constructor directly
 * and can also be used with ready-made objects.
 */
package com.talrara.gestionfinancesperso.presentation.credit;

import com.talrara.gestionfinancesperso.data.catalog.CatalogManager;
import com.talrara.gestionfinancesperso.domain.repository.FinanceRepository;
import com.talrara.gestionfinancesperso.domain.usecase.DetectDuplicateCommitmentsUseCase;
import com.talrara.gestionfinancesperso.domain.usecase.EnsureCreditBudgetLinesUseCase;
import com.talrara.gestionfinancesperso.domain.usecase.ReverseCreditUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CreditWizardViewModel_Factory implements Factory<CreditWizardViewModel> {
  private final Provider<FinanceRepository> repositoryProvider;

  private final Provider<ReverseCreditUseCase> reverseProvider;

  private final Provider<CatalogManager> catalogProvider;

  private final Provider<DetectDuplicateCommitmentsUseCase> detectDuplicatesProvider;

  private final Provider<EnsureCreditBudgetLinesUseCase> ensureCreditLinesProvider;

  /**
   * Private, so instances come only from create(); the providers are stored unchecked and are not
   * called here.
   */
  private CreditWizardViewModel_Factory(Provider<FinanceRepository> repositoryProvider,
      Provider<ReverseCreditUseCase> reverseProvider, Provider<CatalogManager> catalogProvider,
      Provider<DetectDuplicateCommitmentsUseCase> detectDuplicatesProvider,
      Provider<EnsureCreditBudgetLinesUseCase> ensureCreditLinesProvider) {
    this.repositoryProvider = repositoryProvider;
    this.reverseProvider = reverseProvider;
    this.catalogProvider = catalogProvider;
    this.detectDuplicatesProvider = detectDuplicatesProvider;
    this.ensureCreditLinesProvider = ensureCreditLinesProvider;
  }

  @Override
  public CreditWizardViewModel get() {
    // Builds a new CreditWizardViewModel on each call. The providers are called left to right, and
    // a failure in any one of them stops the call before construction.
    return newInstance(repositoryProvider.get(), reverseProvider.get(), catalogProvider.get(), detectDuplicatesProvider.get(), ensureCreditLinesProvider.get());
  }

  public static CreditWizardViewModel_Factory create(
      Provider<FinanceRepository> repositoryProvider,
      Provider<ReverseCreditUseCase> reverseProvider, Provider<CatalogManager> catalogProvider,
      Provider<DetectDuplicateCommitmentsUseCase> detectDuplicatesProvider,
      Provider<EnsureCreditBudgetLinesUseCase> ensureCreditLinesProvider) {
    return new CreditWizardViewModel_Factory(repositoryProvider, reverseProvider, catalogProvider, detectDuplicatesProvider, ensureCreditLinesProvider);
  }

  /**
   * The parameter order mirrors the CreditWizardViewModel constructor, so a change there must be
   * repeated here, in get() and in create().
   */
  public static CreditWizardViewModel newInstance(FinanceRepository repository,
      ReverseCreditUseCase reverse, CatalogManager catalog,
      DetectDuplicateCommitmentsUseCase detectDuplicates,
      EnsureCreditBudgetLinesUseCase ensureCreditLines) {
    return new CreditWizardViewModel(repository, reverse, catalog, detectDuplicates, ensureCreditLines);
  }
}
