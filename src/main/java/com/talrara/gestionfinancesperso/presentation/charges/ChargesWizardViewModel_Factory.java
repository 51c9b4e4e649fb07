/*
 * Builds ChargesWizardViewModel instances for Dagger. create stores a provider for the repository
 * and one for the suggestion use case. Each get() call queries both providers and passes the
 * results to newInstance, which calls the constructor.
 */
package com.talrara.gestionfinancesperso.presentation.charges;

import com.talrara.gestionfinancesperso.domain.repository.FinanceRepository;
import com.talrara.gestionfinancesperso.domain.usecase.BuildChargeSuggestionsUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChargesWizardViewModel_Factory implements Factory<ChargesWizardViewModel> {
  private final Provider<FinanceRepository> repositoryProvider;

  private final Provider<BuildChargeSuggestionsUseCase> buildSuggestionsProvider;

  /**
   * Private, so factories come only from create.
   */
  private ChargesWizardViewModel_Factory(Provider<FinanceRepository> repositoryProvider,
      Provider<BuildChargeSuggestionsUseCase> buildSuggestionsProvider) {
    this.repositoryProvider = repositoryProvider;
    this.buildSuggestionsProvider = buildSuggestionsProvider;
  }

  @Override
  public ChargesWizardViewModel get() {
    // The repository is requested before the suggestion use case. If either provider throws, no
    // view model is built, and each successful call yields a new one.
    return newInstance(repositoryProvider.get(), buildSuggestionsProvider.get());
  }

  public static ChargesWizardViewModel_Factory create(
      Provider<FinanceRepository> repositoryProvider,
      Provider<BuildChargeSuggestionsUseCase> buildSuggestionsProvider) {
    return new ChargesWizardViewModel_Factory(repositoryProvider, buildSuggestionsProvider);
  }

  public static ChargesWizardViewModel newInstance(FinanceRepository repository,
      BuildChargeSuggestionsUseCase buildSuggestions) {
    return new ChargesWizardViewModel(repository, buildSuggestions);
  }
}
