/*
 * Produces BudgetAssistantViewModel objects for Dagger. The create method keeps four providers.
 * Each get call resolves the repository, the assistant engine, the averages use case and the
 * validation use case in that order before newInstance passes them to the constructor.
 */
package com.talrara.gestionfinancesperso.presentation.assistant;

import com.talrara.gestionfinancesperso.data.ai.BudgetAssistantEngine;
import com.talrara.gestionfinancesperso.domain.repository.FinanceRepository;
import com.talrara.gestionfinancesperso.domain.usecase.ComputeCategoryAveragesUseCase;
import com.talrara.gestionfinancesperso.domain.usecase.ValidateBudgetPlanUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class BudgetAssistantViewModel_Factory implements Factory<BudgetAssistantViewModel> {
  private final Provider<FinanceRepository> repositoryProvider;

  private final Provider<BudgetAssistantEngine> engineProvider;

  private final Provider<ComputeCategoryAveragesUseCase> computeAveragesProvider;

  private final Provider<ValidateBudgetPlanUseCase> validateProvider;

  /**
   * Private, so construction goes through create. The providers are kept unresolved until get.
   */
  private BudgetAssistantViewModel_Factory(Provider<FinanceRepository> repositoryProvider,
      Provider<BudgetAssistantEngine> engineProvider,
      Provider<ComputeCategoryAveragesUseCase> computeAveragesProvider,
      Provider<ValidateBudgetPlanUseCase> validateProvider) {
    this.repositoryProvider = repositoryProvider;
    this.engineProvider = engineProvider;
    this.computeAveragesProvider = computeAveragesProvider;
    this.validateProvider = validateProvider;
  }

  /**
   * Fetches all four dependencies on every call. Each call therefore builds a new view model, even
   * if the providers return shared objects.
   */
  @Override
  public BudgetAssistantViewModel get() {
    return newInstance(repositoryProvider.get(), engineProvider.get(), computeAveragesProvider.get(), validateProvider.get());
  }

  /**
   * Takes providers, not values, so nothing is resolved when the factory is wired.
   */
  public static BudgetAssistantViewModel_Factory create(
      Provider<FinanceRepository> repositoryProvider,
      Provider<BudgetAssistantEngine> engineProvider,
      Provider<ComputeCategoryAveragesUseCase> computeAveragesProvider,
      Provider<ValidateBudgetPlanUseCase> validateProvider) {
    return new BudgetAssistantViewModel_Factory(repositoryProvider, engineProvider, computeAveragesProvider, validateProvider);
  }

  /**
   * Direct construction path for callers that already hold the dependencies. The argument order
   * matches the constructor's.
   */
  public static BudgetAssistantViewModel newInstance(FinanceRepository repository,
      BudgetAssistantEngine engine, ComputeCategoryAveragesUseCase computeAverages,
      ValidateBudgetPlanUseCase validate) {
    return new BudgetAssistantViewModel(repository, engine, computeAverages, validate);
  }
}
