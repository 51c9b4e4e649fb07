/*
 * Supplies QuickAddViewModel objects to Dagger. The create method stores ten providers, and each
 * get call resolves every one of them and passes the results to newInstance, which forwards them
 * to the view model constructor. Argument order is the contract between get, newInstance and the
 * constructor. All three list the context, the repository, the two parsers, the five use cases and
 * the preferences store in the same sequence. Adding or reordering a dependency therefore means
 * editing all three together.
 */
package com.talrara.gestionfinancesperso.presentation.add;

import android.content.Context;

import com.talrara.gestionfinancesperso.data.preferences.UserPreferencesDataStore;
import com.talrara.gestionfinancesperso.domain.repository.FinanceRepository;
import com.talrara.gestionfinancesperso.domain.repository.NanoParser;
import com.talrara.gestionfinancesperso.domain.usecase.ArbitrateOverCommitUseCase;
import com.talrara.gestionfinancesperso.domain.usecase.ComputeFinancingCapacityUseCase;
import com.talrara.gestionfinancesperso.domain.usecase.DetectRecurrenceHintUseCase;
import com.talrara.gestionfinancesperso.domain.usecase.FreeTextEntryParser;
import com.talrara.gestionfinancesperso.domain.usecase.ObserveDashboardUseCase;
import com.talrara.gestionfinancesperso.domain.usecase.SuggestBudgetLinesUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class QuickAddViewModel_Factory implements Factory<QuickAddViewModel> {
  /**
   * Source of the application Context. It is held as a provider so it is read only when get builds
   * a view model.
   */
  private final Provider<Context> appContextProvider;

  private final Provider<FinanceRepository> repositoryProvider;

  private final Provider<NanoParser> nanoParserProvider;

  private final Provider<FreeTextEntryParser> freeTextProvider;

  private final Provider<DetectRecurrenceHintUseCase> detectRecurrenceProvider;

  private final Provider<ComputeFinancingCapacityUseCase> computeCapacityProvider;

  private final Provider<ArbitrateOverCommitUseCase> arbitrateProvider;

  private final Provider<SuggestBudgetLinesUseCase> suggestBudgetProvider;

  private final Provider<ObserveDashboardUseCase> observeDashboardProvider;

  /**
   * Source of the preferences store, resolved last in get.
   */
  private final Provider<UserPreferencesDataStore> prefsProvider;

  /**
   * Private, so the only way in is create and every factory carries all ten providers. None is
   * checked for null here, so a null provider fails only later, inside get.
   */
  private QuickAddViewModel_Factory(Provider<Context> appContextProvider,
      Provider<FinanceRepository> repositoryProvider, Provider<NanoParser> nanoParserProvider,
      Provider<FreeTextEntryParser> freeTextProvider,
      Provider<DetectRecurrenceHintUseCase> detectRecurrenceProvider,
      Provider<ComputeFinancingCapacityUseCase> computeCapacityProvider,
      Provider<ArbitrateOverCommitUseCase> arbitrateProvider,
      Provider<SuggestBudgetLinesUseCase> suggestBudgetProvider,
      Provider<ObserveDashboardUseCase> observeDashboardProvider,
      Provider<UserPreferencesDataStore> prefsProvider) {
    this.appContextProvider = appContextProvider;
    this.repositoryProvider = repositoryProvider;
    this.nanoParserProvider = nanoParserProvider;
    this.freeTextProvider = freeTextProvider;
    this.detectRecurrenceProvider = detectRecurrenceProvider;
    this.computeCapacityProvider = computeCapacityProvider;
    this.arbitrateProvider = arbitrateProvider;
    this.suggestBudgetProvider = suggestBudgetProvider;
    this.observeDashboardProvider = observeDashboardProvider;
    this.prefsProvider = prefsProvider;
  }

  /**
   * Resolves the providers left to right on each call, so every view model gets whatever each
   * provider yields at that moment. Whether two calls share dependency instances depends on those
   * providers.
   */
  @Override
  public QuickAddViewModel get() {
    return newInstance(appContextProvider.get(), repositoryProvider.get(), nanoParserProvider.get(), freeTextProvider.get(), detectRecurrenceProvider.get(), computeCapacityProvider.get(), arbitrateProvider.get(), suggestBudgetProvider.get(), observeDashboardProvider.get(), prefsProvider.get());
  }

  /**
   * Static entry point used to wire this factory. It takes providers rather than values so that
   * resolution is deferred to get.
   */
  public static QuickAddViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<FinanceRepository> repositoryProvider, Provider<NanoParser> nanoParserProvider,
      Provider<FreeTextEntryParser> freeTextProvider,
      Provider<DetectRecurrenceHintUseCase> detectRecurrenceProvider,
      Provider<ComputeFinancingCapacityUseCase> computeCapacityProvider,
      Provider<ArbitrateOverCommitUseCase> arbitrateProvider,
      Provider<SuggestBudgetLinesUseCase> suggestBudgetProvider,
      Provider<ObserveDashboardUseCase> observeDashboardProvider,
      Provider<UserPreferencesDataStore> prefsProvider) {
    return new QuickAddViewModel_Factory(appContextProvider, repositoryProvider, nanoParserProvider, freeTextProvider, detectRecurrenceProvider, computeCapacityProvider, arbitrateProvider, suggestBudgetProvider, observeDashboardProvider, prefsProvider);
  }

  /**
   * Builds the view model directly from ready dependencies, skipping the providers. The parameter
   * order must match the constructor's.
   */
  public static QuickAddViewModel newInstance(Context appContext, FinanceRepository repository,
      NanoParser nanoParser, FreeTextEntryParser freeText,
      DetectRecurrenceHintUseCase detectRecurrence,
      ComputeFinancingCapacityUseCase computeCapacity, ArbitrateOverCommitUseCase arbitrate,
      SuggestBudgetLinesUseCase suggestBudget, ObserveDashboardUseCase observeDashboard,
      UserPreferencesDataStore prefs) {
    return new QuickAddViewModel(appContext, repository, nanoParser, freeText, detectRecurrence, computeCapacity, arbitrate, suggestBudget, observeDashboard, prefs);
  }
}
