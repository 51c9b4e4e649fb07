/*
 * Creates ForecastViewModel objects for Dagger from nineteen dependencies: an Android Context, a
 * FinanceRepository, thirteen use cases, two remote APIs, a LicenseGateway and an
 * EvdaliaRepository. create stores one provider per dependency without resolving any of them.
 * Later, get() resolves every provider in constructor order and passes the values to newInstance,
 * which alone calls the ForecastViewModel constructor. The factory keeps no state besides these
 * final provider references, so one factory can serve any number of get() calls, each yielding a
 * separate view model.
 */
package com.talrara.gestionfinancesperso.presentation.forecast;

import android.content.Context;

import com.talrara.gestionfinancesperso.data.license.LicenseGateway;
import com.talrara.gestionfinancesperso.data.remote.CapacityAdviceApi;
import com.talrara.gestionfinancesperso.data.remote.OpportunitiesApi;
import com.talrara.gestionfinancesperso.domain.repository.FinanceRepository;
import com.talrara.gestionfinancesperso.domain.repository.EvdaliaRepository;
import com.talrara.gestionfinancesperso.domain.usecase.BuildCashSeriesUseCase;
import com.talrara.gestionfinancesperso.domain.usecase.BuildMonthObligationsUseCase;
import com.talrara.gestionfinancesperso.domain.usecase.ComputeFinancingCapacityUseCase;
import com.talrara.gestionfinancesperso.domain.usecase.ComputeRemainingToLiveUseCase;
import com.talrara.gestionfinancesperso.domain.usecase.EnsureCreditBudgetLinesUseCase;
import com.talrara.gestionfinancesperso.domain.usecase.ForecastCashUseCase;
import com.talrara.gestionfinancesperso.domain.usecase.LoadBudgetExecutionUseCase;
import com.talrara.gestionfinancesperso.domain.usecase.MatchOpportunitiesUseCase;
import com.talrara.gestionfinancesperso.domain.usecase.ObserveDashboardUseCase;
import com.talrara.gestionfinancesperso.domain.usecase.SafetyCushionUseCase;
import com.talrara.gestionfinancesperso.domain.usecase.SuggestBudgetLinesUseCase;
import com.talrara.gestionfinancesperso.domain.usecase.SuggestMonthlyBudgetAdjustUseCase;
import com.talrara.gestionfinancesperso.domain.usecase.SuggestOrphanMatchesUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * The fields, the constructor parameters, the get() call and newInstance all follow the same
 * sequence. Adding, removing or reordering a ForecastViewModel dependency means editing each of
 * them together, or the arguments will no longer line up.
 */
public final class ForecastViewModel_Factory implements Factory<ForecastViewModel> {
  /**
   * Only the provider is held here; the Context itself is fetched anew on each get(), so the
   * factory never keeps a Context reference of its own.
   */
  private final Provider<Context> appContextProvider;

  private final Provider<FinanceRepository> repositoryProvider;

  /**
   * The thirteen use-case providers, from here through computeCapacityProvider, map one to one
   * onto constructor arguments three to fifteen.
   */
  private final Provider<ObserveDashboardUseCase> observeDashboardProvider;

  private final Provider<ForecastCashUseCase> forecastCashProvider;

  private final Provider<BuildCashSeriesUseCase> buildSeriesProvider;

  private final Provider<LoadBudgetExecutionUseCase> loadBudgetProvider;

  private final Provider<BuildMonthObligationsUseCase> buildObligationsProvider;

  private final Provider<ComputeRemainingToLiveUseCase> computeRemainingProvider;

  private final Provider<EnsureCreditBudgetLinesUseCase> ensureCreditLinesProvider;

  private final Provider<SafetyCushionUseCase> safetyCushionProvider;

  private final Provider<MatchOpportunitiesUseCase> matchOpportunitiesProvider;

  private final Provider<SuggestBudgetLinesUseCase> suggestBudgetProvider;

  private final Provider<SuggestOrphanMatchesUseCase> suggestOrphanMatchesProvider;

  private final Provider<SuggestMonthlyBudgetAdjustUseCase> suggestMonthlyAdjustProvider;

  private final Provider<ComputeFinancingCapacityUseCase> computeCapacityProvider;

  /**
   * The last four providers (two remote APIs, the license gateway and the EvdaliaRepository) fill
   * arguments sixteen to nineteen.
   */
  private final Provider<CapacityAdviceApi> capacityAdviceApiProvider;

  private final Provider<LicenseGateway> licenseGatewayProvider;

  private final Provider<OpportunitiesApi> opportunitiesApiProvider;

  private final Provider<EvdaliaRepository> evdaliaProvider;

  /**
   * Private, so instances come only from create. It merely stores the providers, so no dependency
   * is built or checked until get() runs.
   */
  private ForecastViewModel_Factory(Provider<Context> appContextProvider,
      Provider<FinanceRepository> repositoryProvider,
      Provider<ObserveDashboardUseCase> observeDashboardProvider,
      Provider<ForecastCashUseCase> forecastCashProvider,
      Provider<BuildCashSeriesUseCase> buildSeriesProvider,
      Provider<LoadBudgetExecutionUseCase> loadBudgetProvider,
      Provider<BuildMonthObligationsUseCase> buildObligationsProvider,
      Provider<ComputeRemainingToLiveUseCase> computeRemainingProvider,
      Provider<EnsureCreditBudgetLinesUseCase> ensureCreditLinesProvider,
      Provider<SafetyCushionUseCase> safetyCushionProvider,
      Provider<MatchOpportunitiesUseCase> matchOpportunitiesProvider,
      Provider<SuggestBudgetLinesUseCase> suggestBudgetProvider,
      Provider<SuggestOrphanMatchesUseCase> suggestOrphanMatchesProvider,
      Provider<SuggestMonthlyBudgetAdjustUseCase> suggestMonthlyAdjustProvider,
      Provider<ComputeFinancingCapacityUseCase> computeCapacityProvider,
      Provider<CapacityAdviceApi> capacityAdviceApiProvider,
      Provider<LicenseGateway> licenseGatewayProvider,
      Provider<OpportunitiesApi> opportunitiesApiProvider,
      Provider<EvdaliaRepository> evdaliaProvider) {
    // Every field is final and set only here, so a factory instance cannot change once it is
    // built.
    this.appContextProvider = appContextProvider;
    this.repositoryProvider = repositoryProvider;
    this.observeDashboardProvider = observeDashboardProvider;
    this.forecastCashProvider = forecastCashProvider;
    this.buildSeriesProvider = buildSeriesProvider;
    this.loadBudgetProvider = loadBudgetProvider;
    this.buildObligationsProvider = buildObligationsProvider;
    this.computeRemainingProvider = computeRemainingProvider;
    this.ensureCreditLinesProvider = ensureCreditLinesProvider;
    this.safetyCushionProvider = safetyCushionProvider;
    this.matchOpportunitiesProvider = matchOpportunitiesProvider;
    this.suggestBudgetProvider = suggestBudgetProvider;
    this.suggestOrphanMatchesProvider = suggestOrphanMatchesProvider;
    this.suggestMonthlyAdjustProvider = suggestMonthlyAdjustProvider;
    this.computeCapacityProvider = computeCapacityProvider;
    this.capacityAdviceApiProvider = capacityAdviceApiProvider;
    this.licenseGatewayProvider = licenseGatewayProvider;
    this.opportunitiesApiProvider = opportunitiesApiProvider;
    this.evdaliaProvider = evdaliaProvider;
  }

  @Override
  public ForecastViewModel get() {
    // Java evaluates these arguments left to right, so providers are queried in field order. If
    // one throws, the earlier ones have already been resolved, but no view model is built and the
    // exception reaches the caller. Each call constructs a new ForecastViewModel, while whether
    // the dependencies are shared depends on how each provider is bound.
    return newInstance(appContextProvider.get(), repositoryProvider.get(), observeDashboardProvider.get(), forecastCashProvider.get(), buildSeriesProvider.get(), loadBudgetProvider.get(), buildObligationsProvider.get(), computeRemainingProvider.get(), ensureCreditLinesProvider.get(), safetyCushionProvider.get(), matchOpportunitiesProvider.get(), suggestBudgetProvider.get(), suggestOrphanMatchesProvider.get(), suggestMonthlyAdjustProvider.get(), computeCapacityProvider.get(), capacityAdviceApiProvider.get(), licenseGatewayProvider.get(), opportunitiesApiProvider.get(), evdaliaProvider.get());
  }

  /**
   * Entry point for the dependency graph. It does no null checks, so a null provider only surfaces
   * as a NullPointerException on the first get().
   */
  public static ForecastViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<FinanceRepository> repositoryProvider,
      Provider<ObserveDashboardUseCase> observeDashboardProvider,
      Provider<ForecastCashUseCase> forecastCashProvider,
      Provider<BuildCashSeriesUseCase> buildSeriesProvider,
      Provider<LoadBudgetExecutionUseCase> loadBudgetProvider,
      Provider<BuildMonthObligationsUseCase> buildObligationsProvider,
      Provider<ComputeRemainingToLiveUseCase> computeRemainingProvider,
      Provider<EnsureCreditBudgetLinesUseCase> ensureCreditLinesProvider,
      Provider<SafetyCushionUseCase> safetyCushionProvider,
      Provider<MatchOpportunitiesUseCase> matchOpportunitiesProvider,
      Provider<SuggestBudgetLinesUseCase> suggestBudgetProvider,
      Provider<SuggestOrphanMatchesUseCase> suggestOrphanMatchesProvider,
      Provider<SuggestMonthlyBudgetAdjustUseCase> suggestMonthlyAdjustProvider,
      Provider<ComputeFinancingCapacityUseCase> computeCapacityProvider,
      Provider<CapacityAdviceApi> capacityAdviceApiProvider,
      Provider<LicenseGateway> licenseGatewayProvider,
      Provider<OpportunitiesApi> opportunitiesApiProvider,
      Provider<EvdaliaRepository> evdaliaProvider) {
    // A new factory is built on each call, because each one captures its own set of providers.
    return new ForecastViewModel_Factory(appContextProvider, repositoryProvider, observeDashboardProvider, forecastCashProvider, buildSeriesProvider, loadBudgetProvider, buildObligationsProvider, computeRemainingProvider, ensureCreditLinesProvider, safetyCushionProvider, matchOpportunitiesProvider, suggestBudgetProvider, suggestOrphanMatchesProvider, suggestMonthlyAdjustProvider, computeCapacityProvider, capacityAdviceApiProvider, licenseGatewayProvider, opportunitiesApiProvider, evdaliaProvider);
  }

  /**
   * Builds the view model directly from values that are already resolved, bypassing the providers,
   * so the graph or a test can supply plain objects; nothing is validated before the constructor
   * runs.
   */
  public static ForecastViewModel newInstance(Context appContext, FinanceRepository repository,
      ObserveDashboardUseCase observeDashboard, ForecastCashUseCase forecastCash,
      BuildCashSeriesUseCase buildSeries, LoadBudgetExecutionUseCase loadBudget,
      BuildMonthObligationsUseCase buildObligations, ComputeRemainingToLiveUseCase computeRemaining,
      EnsureCreditBudgetLinesUseCase ensureCreditLines, SafetyCushionUseCase safetyCushion,
      MatchOpportunitiesUseCase matchOpportunities, SuggestBudgetLinesUseCase suggestBudget,
      SuggestOrphanMatchesUseCase suggestOrphanMatches,
      SuggestMonthlyBudgetAdjustUseCase suggestMonthlyAdjust,
      ComputeFinancingCapacityUseCase computeCapacity, CapacityAdviceApi capacityAdviceApi,
      LicenseGateway licenseGateway, OpportunitiesApi opportunitiesApi,
      EvdaliaRepository evdalia) {
    // Returns the constructor's result unchanged; any exception thrown there propagates through
    // get() to whoever asked Dagger for the view model.
    return new ForecastViewModel(appContext, repository, observeDashboard, forecastCash, buildSeries, loadBudget, buildObligations, computeRemaining, ensureCreditLines, safetyCushion, matchOpportunities, suggestBudget, suggestOrphanMatches, suggestMonthlyAdjust, computeCapacity, capacityAdviceApi, licenseGateway, opportunitiesApi, evdalia);
  }
}
