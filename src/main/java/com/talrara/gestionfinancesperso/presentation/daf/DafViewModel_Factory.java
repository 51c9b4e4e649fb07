/*
 * Builds DafViewModel objects for Dagger from seventeen dependency providers. create wraps the
 * providers in a factory. Each later get() asks every provider for a value, in the same fixed
 * order as the constructor parameters, and passes the values to newInstance. newInstance is the
 * only place here that calls the DafViewModel constructor. The factory holds nothing but the
 * providers, so every get() yields a new view model; whether two view models share a dependency
 * depends on what each provider returns.
 */
package com.talrara.gestionfinancesperso.presentation.daf;

import android.content.Context;

import com.talrara.gestionfinancesperso.data.catalog.CatalogManager;
import com.talrara.gestionfinancesperso.data.daf.DafStore;
import com.talrara.gestionfinancesperso.data.license.LicenseGateway;
import com.talrara.gestionfinancesperso.data.remote.OpportunitiesApi;
import com.talrara.gestionfinancesperso.domain.repository.FinanceRepository;
import com.talrara.gestionfinancesperso.domain.repository.EvdaliaRepository;
import com.talrara.gestionfinancesperso.domain.usecase.BuildDafReviewUseCase;
import com.talrara.gestionfinancesperso.domain.usecase.BuildMonthObligationsUseCase;
import com.talrara.gestionfinancesperso.domain.usecase.ComputeRemainingToLiveUseCase;
import com.talrara.gestionfinancesperso.domain.usecase.LoadBudgetExecutionUseCase;
import com.talrara.gestionfinancesperso.domain.usecase.MatchOpportunitiesUseCase;
import com.talrara.gestionfinancesperso.domain.usecase.ObserveCreditPortfolioUseCase;
import com.talrara.gestionfinancesperso.domain.usecase.ObserveDashboardUseCase;
import com.talrara.gestionfinancesperso.domain.usecase.RankInvestmentTracksUseCase;
import com.talrara.gestionfinancesperso.domain.usecase.ResolveZoneUseCase;
import com.talrara.gestionfinancesperso.domain.usecase.SimulateInvestmentUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Implements Dagger's Factory, which is itself a provider type, so a component can hold this
 * object wherever it needs a source of DafViewModel.
 */
public final class DafViewModel_Factory implements Factory<DafViewModel> {
  /**
   * Each field keeps a provider rather than an instance, so no dependency is resolved until get()
   * runs. The fields are final and are set only by the private constructor.
   */
  private final Provider<Context> contextProvider;

  private final Provider<FinanceRepository> repositoryProvider;

  private final Provider<ObserveDashboardUseCase> observeDashboardProvider;

  private final Provider<ObserveCreditPortfolioUseCase> observeCreditsProvider;

  private final Provider<LoadBudgetExecutionUseCase> loadBudgetProvider;

  private final Provider<BuildMonthObligationsUseCase> buildObligationsProvider;

  private final Provider<ComputeRemainingToLiveUseCase> computeRemainingProvider;

  private final Provider<BuildDafReviewUseCase> buildReviewProvider;

  private final Provider<ResolveZoneUseCase> resolveZoneProvider;

  private final Provider<RankInvestmentTracksUseCase> rankTracksProvider;

  private final Provider<SimulateInvestmentUseCase> simulateProvider;

  private final Provider<MatchOpportunitiesUseCase> matchOpportunitiesProvider;

  private final Provider<CatalogManager> catalogProvider;

  private final Provider<DafStore> storeProvider;

  private final Provider<LicenseGateway> licenseProvider;

  private final Provider<OpportunitiesApi> opportunitiesApiProvider;

  private final Provider<EvdaliaRepository> evdaliaProvider;

  /**
   * Private, so create is the only way to build the factory. It stores the providers without
   * calling them or checking them for null, so a null provider only surfaces as a
   * NullPointerException when get() reaches it.
   */
  private DafViewModel_Factory(Provider<Context> contextProvider,
      Provider<FinanceRepository> repositoryProvider,
      Provider<ObserveDashboardUseCase> observeDashboardProvider,
      Provider<ObserveCreditPortfolioUseCase> observeCreditsProvider,
      Provider<LoadBudgetExecutionUseCase> loadBudgetProvider,
      Provider<BuildMonthObligationsUseCase> buildObligationsProvider,
      Provider<ComputeRemainingToLiveUseCase> computeRemainingProvider,
      Provider<BuildDafReviewUseCase> buildReviewProvider,
      Provider<ResolveZoneUseCase> resolveZoneProvider,
      Provider<RankInvestmentTracksUseCase> rankTracksProvider,
      Provider<SimulateInvestmentUseCase> simulateProvider,
      Provider<MatchOpportunitiesUseCase> matchOpportunitiesProvider,
      Provider<CatalogManager> catalogProvider, Provider<DafStore> storeProvider,
      Provider<LicenseGateway> licenseProvider, Provider<OpportunitiesApi> opportunitiesApiProvider,
      Provider<EvdaliaRepository> evdaliaProvider) {
    this.contextProvider = contextProvider;
    this.repositoryProvider = repositoryProvider;
    this.observeDashboardProvider = observeDashboardProvider;
    this.observeCreditsProvider = observeCreditsProvider;
    this.loadBudgetProvider = loadBudgetProvider;
    this.buildObligationsProvider = buildObligationsProvider;
    this.computeRemainingProvider = computeRemainingProvider;
    this.buildReviewProvider = buildReviewProvider;
    this.resolveZoneProvider = resolveZoneProvider;
    this.rankTracksProvider = rankTracksProvider;
    this.simulateProvider = simulateProvider;
    this.matchOpportunitiesProvider = matchOpportunitiesProvider;
    this.catalogProvider = catalogProvider;
    this.storeProvider = storeProvider;
    this.licenseProvider = licenseProvider;
    this.opportunitiesApiProvider = opportunitiesApiProvider;
    this.evdaliaProvider = evdaliaProvider;
  }

  @Override
  public DafViewModel get() {
    // Calls each provider exactly once per invocation, left to right as listed, so providers with
    // side effects run in this order. A provider that throws stops construction before any
    // DafViewModel exists. For example, two get() calls make 34 provider calls and return two
    // separate view models.
    return newInstance(contextProvider.get(), repositoryProvider.get(), observeDashboardProvider.get(), observeCreditsProvider.get(), loadBudgetProvider.get(), buildObligationsProvider.get(), computeRemainingProvider.get(), buildReviewProvider.get(), resolveZoneProvider.get(), rankTracksProvider.get(), simulateProvider.get(), matchOpportunitiesProvider.get(), catalogProvider.get(), storeProvider.get(), licenseProvider.get(), opportunitiesApiProvider.get(), evdaliaProvider.get());
  }

  /**
   * The component uses this to obtain the factory. Each call builds a fresh factory around the
   * given providers, unlike the key-module factory, which returns one shared instance.
   */
  public static DafViewModel_Factory create(Provider<Context> contextProvider,
      Provider<FinanceRepository> repositoryProvider,
      Provider<ObserveDashboardUseCase> observeDashboardProvider,
      Provider<ObserveCreditPortfolioUseCase> observeCreditsProvider,
      Provider<LoadBudgetExecutionUseCase> loadBudgetProvider,
      Provider<BuildMonthObligationsUseCase> buildObligationsProvider,
      Provider<ComputeRemainingToLiveUseCase> computeRemainingProvider,
      Provider<BuildDafReviewUseCase> buildReviewProvider,
      Provider<ResolveZoneUseCase> resolveZoneProvider,
      Provider<RankInvestmentTracksUseCase> rankTracksProvider,
      Provider<SimulateInvestmentUseCase> simulateProvider,
      Provider<MatchOpportunitiesUseCase> matchOpportunitiesProvider,
      Provider<CatalogManager> catalogProvider, Provider<DafStore> storeProvider,
      Provider<LicenseGateway> licenseProvider, Provider<OpportunitiesApi> opportunitiesApiProvider,
      Provider<EvdaliaRepository> evdaliaProvider) {
    return new DafViewModel_Factory(contextProvider, repositoryProvider, observeDashboardProvider, observeCreditsProvider, loadBudgetProvider, buildObligationsProvider, computeRemainingProvider, buildReviewProvider, resolveZoneProvider, rankTracksProvider, simulateProvider, matchOpportunitiesProvider, catalogProvider, storeProvider, licenseProvider, opportunitiesApiProvider, evdaliaProvider);
  }

  /**
   * Static, so code that already holds resolved instances can build a DafViewModel directly
   * without wrapping them in providers. The argument order mirrors the fields and the DafViewModel
   * constructor.
   */
  public static DafViewModel newInstance(Context context, FinanceRepository repository,
      ObserveDashboardUseCase observeDashboard, ObserveCreditPortfolioUseCase observeCredits,
      LoadBudgetExecutionUseCase loadBudget, BuildMonthObligationsUseCase buildObligations,
      ComputeRemainingToLiveUseCase computeRemaining, BuildDafReviewUseCase buildReview,
      ResolveZoneUseCase resolveZone, RankInvestmentTracksUseCase rankTracks,
      SimulateInvestmentUseCase simulate, MatchOpportunitiesUseCase matchOpportunities,
      CatalogManager catalog, DafStore store, LicenseGateway license,
      OpportunitiesApi opportunitiesApi, EvdaliaRepository evdalia) {
    // Every parameter has a distinct type, so if the DafViewModel constructor gains, loses or
    // reorders a dependency, this call fails to compile instead of passing the wrong object. The
    // fields, constructor, get(), create and newInstance must then all change together.
    return new DafViewModel(context, repository, observeDashboard, observeCredits, loadBudget, buildObligations, computeRemaining, buildReview, resolveZone, rankTracks, simulate, matchOpportunities, catalog, store, license, opportunitiesApi, evdalia);
  }
}
