/*
 * Builds DashboardViewModel objects for Dagger from sixteen dependency providers, with no Android
 * Context among them. create wraps the providers in a factory. Each get() pulls one value from
 * every provider, in constructor-parameter order, and forwards them to newInstance, the only
 * caller of the DashboardViewModel constructor in this file. Apart from the providers the factory
 * keeps no state, so each get() yields a distinct view model, while any sharing of the underlying
 * use cases or repositories depends on what the providers return.
 */
package com.talrara.gestionfinancesperso.presentation.dashboard;

import com.talrara.gestionfinancesperso.data.catalog.CatalogManager;
import com.talrara.gestionfinancesperso.data.identity.IdentityAccountService;
import com.talrara.gestionfinancesperso.domain.repository.FinanceRepository;
import com.talrara.gestionfinancesperso.domain.repository.EvdaliaRepository;
import com.talrara.gestionfinancesperso.domain.usecase.AcknowledgeObligationWithPaymentUseCase;
import com.talrara.gestionfinancesperso.domain.usecase.BuildAnnualCoachUseCase;
import com.talrara.gestionfinancesperso.domain.usecase.BuildInsightsUseCase;
import com.talrara.gestionfinancesperso.domain.usecase.BuildMonthObligationsUseCase;
import com.talrara.gestionfinancesperso.domain.usecase.BuildTierSpendChartUseCase;
import com.talrara.gestionfinancesperso.domain.usecase.ComputeRemainingToLiveUseCase;
import com.talrara.gestionfinancesperso.domain.usecase.EnsureCreditBudgetLinesUseCase;
import com.talrara.gestionfinancesperso.domain.usecase.LoadBudgetExecutionUseCase;
import com.talrara.gestionfinancesperso.domain.usecase.ObserveCreditPortfolioUseCase;
import com.talrara.gestionfinancesperso.domain.usecase.ObserveDashboardUseCase;
import com.talrara.gestionfinancesperso.domain.usecase.RepairYearLikeCommitmentAmountsUseCase;
import com.talrara.gestionfinancesperso.domain.usecase.SafetyCushionUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * As a Dagger Factory, this object can be handed out wherever a source of DashboardViewModel is
 * expected.
 */
public final class DashboardViewModel_Factory implements Factory<DashboardViewModel> {
  /**
   * Each field holds a provider, so nothing is resolved when the factory is built; resolution
   * waits until get(). All fields are final and assigned once in the constructor.
   */
  private final Provider<ObserveDashboardUseCase> observeDashboardProvider;

  private final Provider<BuildInsightsUseCase> buildInsightsProvider;

  private final Provider<BuildMonthObligationsUseCase> buildObligationsProvider;

  private final Provider<BuildAnnualCoachUseCase> buildCoachProvider;

  private final Provider<BuildTierSpendChartUseCase> buildTierSpendProvider;

  private final Provider<LoadBudgetExecutionUseCase> loadBudgetProvider;

  private final Provider<ComputeRemainingToLiveUseCase> computeRemainingProvider;

  private final Provider<SafetyCushionUseCase> safetyCushionProvider;

  private final Provider<AcknowledgeObligationWithPaymentUseCase> acknowledgeWithPaymentProvider;

  private final Provider<RepairYearLikeCommitmentAmountsUseCase> repairYearAmountsProvider;

  private final Provider<ObserveCreditPortfolioUseCase> observeCreditPortfolioProvider;

  private final Provider<EnsureCreditBudgetLinesUseCase> ensureCreditLinesProvider;

  private final Provider<CatalogManager> catalogManagerProvider;

  private final Provider<FinanceRepository> repositoryProvider;

  private final Provider<EvdaliaRepository> evdaliaProvider;

  private final Provider<IdentityAccountService> identityProvider;

  /**
   * Private, so instances come only from create. Providers are stored as given, without being
   * called or null-checked, so a null provider fails only when get() dereferences it.
   */
  private DashboardViewModel_Factory(Provider<ObserveDashboardUseCase> observeDashboardProvider,
      Provider<BuildInsightsUseCase> buildInsightsProvider,
      Provider<BuildMonthObligationsUseCase> buildObligationsProvider,
      Provider<BuildAnnualCoachUseCase> buildCoachProvider,
      Provider<BuildTierSpendChartUseCase> buildTierSpendProvider,
      Provider<LoadBudgetExecutionUseCase> loadBudgetProvider,
      Provider<ComputeRemainingToLiveUseCase> computeRemainingProvider,
      Provider<SafetyCushionUseCase> safetyCushionProvider,
      Provider<AcknowledgeObligationWithPaymentUseCase> acknowledgeWithPaymentProvider,
      Provider<RepairYearLikeCommitmentAmountsUseCase> repairYearAmountsProvider,
      Provider<ObserveCreditPortfolioUseCase> observeCreditPortfolioProvider,
      Provider<EnsureCreditBudgetLinesUseCase> ensureCreditLinesProvider,
      Provider<CatalogManager> catalogManagerProvider, Provider<FinanceRepository> repositoryProvider,
      Provider<EvdaliaRepository> evdaliaProvider,
      Provider<IdentityAccountService> identityProvider) {
    this.observeDashboardProvider = observeDashboardProvider;
    this.buildInsightsProvider = buildInsightsProvider;
    this.buildObligationsProvider = buildObligationsProvider;
    this.buildCoachProvider = buildCoachProvider;
    this.buildTierSpendProvider = buildTierSpendProvider;
    this.loadBudgetProvider = loadBudgetProvider;
    this.computeRemainingProvider = computeRemainingProvider;
    this.safetyCushionProvider = safetyCushionProvider;
    this.acknowledgeWithPaymentProvider = acknowledgeWithPaymentProvider;
    this.repairYearAmountsProvider = repairYearAmountsProvider;
    this.observeCreditPortfolioProvider = observeCreditPortfolioProvider;
    this.ensureCreditLinesProvider = ensureCreditLinesProvider;
    this.catalogManagerProvider = catalogManagerProvider;
    this.repositoryProvider = repositoryProvider;
    this.evdaliaProvider = evdaliaProvider;
    this.identityProvider = identityProvider;
  }

  @Override
  public DashboardViewModel get() {
    // Resolves the providers one at a time, in the listed order, once per call; if any provider
    // throws, the later ones are not called and no view model is built. For example, three get()
    // calls trigger 48 provider calls and produce three separate DashboardViewModel objects.
    return newInstance(observeDashboardProvider.get(), buildInsightsProvider.get(), buildObligationsProvider.get(), buildCoachProvider.get(), buildTierSpendProvider.get(), loadBudgetProvider.get(), computeRemainingProvider.get(), safetyCushionProvider.get(), acknowledgeWithPaymentProvider.get(), repairYearAmountsProvider.get(), observeCreditPortfolioProvider.get(), ensureCreditLinesProvider.get(), catalogManagerProvider.get(), repositoryProvider.get(), evdaliaProvider.get(), identityProvider.get());
  }

  /**
   * Each call returns a new factory bound to the given providers; nothing is cached between calls.
   */
  public static DashboardViewModel_Factory create(
      Provider<ObserveDashboardUseCase> observeDashboardProvider,
      Provider<BuildInsightsUseCase> buildInsightsProvider,
      Provider<BuildMonthObligationsUseCase> buildObligationsProvider,
      Provider<BuildAnnualCoachUseCase> buildCoachProvider,
      Provider<BuildTierSpendChartUseCase> buildTierSpendProvider,
      Provider<LoadBudgetExecutionUseCase> loadBudgetProvider,
      Provider<ComputeRemainingToLiveUseCase> computeRemainingProvider,
      Provider<SafetyCushionUseCase> safetyCushionProvider,
      Provider<AcknowledgeObligationWithPaymentUseCase> acknowledgeWithPaymentProvider,
      Provider<RepairYearLikeCommitmentAmountsUseCase> repairYearAmountsProvider,
      Provider<ObserveCreditPortfolioUseCase> observeCreditPortfolioProvider,
      Provider<EnsureCreditBudgetLinesUseCase> ensureCreditLinesProvider,
      Provider<CatalogManager> catalogManagerProvider, Provider<FinanceRepository> repositoryProvider,
      Provider<EvdaliaRepository> evdaliaProvider,
      Provider<IdentityAccountService> identityProvider) {
    return new DashboardViewModel_Factory(observeDashboardProvider, buildInsightsProvider, buildObligationsProvider, buildCoachProvider, buildTierSpendProvider, loadBudgetProvider, computeRemainingProvider, safetyCushionProvider, acknowledgeWithPaymentProvider, repairYearAmountsProvider, observeCreditPortfolioProvider, ensureCreditLinesProvider, catalogManagerProvider, repositoryProvider, evdaliaProvider, identityProvider);
  }

  /**
   * Static, so a caller holding ready instances can build the view model without providers. The
   * argument order matches the fields and the DashboardViewModel constructor.
   */
  public static DashboardViewModel newInstance(ObserveDashboardUseCase observeDashboard,
      BuildInsightsUseCase buildInsights, BuildMonthObligationsUseCase buildObligations,
      BuildAnnualCoachUseCase buildCoach, BuildTierSpendChartUseCase buildTierSpend,
      LoadBudgetExecutionUseCase loadBudget, ComputeRemainingToLiveUseCase computeRemaining,
      SafetyCushionUseCase safetyCushion,
      AcknowledgeObligationWithPaymentUseCase acknowledgeWithPayment,
      RepairYearLikeCommitmentAmountsUseCase repairYearAmounts,
      ObserveCreditPortfolioUseCase observeCreditPortfolio,
      EnsureCreditBudgetLinesUseCase ensureCreditLines, CatalogManager catalogManager,
      FinanceRepository repository, EvdaliaRepository evdalia,
      IdentityAccountService identity) {
    // Because the sixteen parameter types are all different, adding, removing or reordering a
    // DashboardViewModel dependency makes this call fail to compile rather than silently mismatch
    // arguments. The fields, constructor, get(), create and newInstance then have to be updated in
    // step.
    return new DashboardViewModel(observeDashboard, buildInsights, buildObligations, buildCoach, buildTierSpend, loadBudget, computeRemaining, safetyCushion, acknowledgeWithPayment, repairYearAmounts, observeCreditPortfolio, ensureCreditLines, catalogManager, repository, evdalia, identity);
  }
}
