/*
 * Creates EvdaliaViewModel instances for Dagger. create() is the only way to get a factory, and it
 * just stores five providers. Each get() asks every provider for a value once and passes the
 * results to newInstance, which calls the view model's constructor. Every get() yields a new view
 * model, so whether dependencies are shared between view models depends on the providers passed to
 * create().
 */
package com.talrara.gestionfinancesperso.presentation.evdalia;

import com.talrara.gestionfinancesperso.data.license.LicenseGateway;
import com.talrara.gestionfinancesperso.domain.repository.FinanceRepository;
import com.talrara.gestionfinancesperso.domain.repository.EvdaliaRepository;
import com.talrara.gestionfinancesperso.domain.usecase.BuildEvdaliaDashboardUseCase;
import com.talrara.gestionfinancesperso.domain.usecase.BuildEvdaliaProjectionUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Builds a new EvdaliaViewModel on each get(). It holds providers rather than instances, so
 * dependencies are resolved when the view model is created.
 */
public final class EvdaliaViewModel_Factory implements Factory<EvdaliaViewModel> {
  private final Provider<EvdaliaRepository> evdaliaProvider;

  private final Provider<FinanceRepository> financeProvider;

  private final Provider<LicenseGateway> licenseProvider;

  private final Provider<BuildEvdaliaDashboardUseCase> buildDashboardProvider;

  private final Provider<BuildEvdaliaProjectionUseCase> buildProjectionProvider;

  /**
   * Private so that factories are only obtained through create().
   */
  private EvdaliaViewModel_Factory(Provider<EvdaliaRepository> evdaliaProvider,
      Provider<FinanceRepository> financeProvider, Provider<LicenseGateway> licenseProvider,
      Provider<BuildEvdaliaDashboardUseCase> buildDashboardProvider,
      Provider<BuildEvdaliaProjectionUseCase> buildProjectionProvider) {
    this.evdaliaProvider = evdaliaProvider;
    this.financeProvider = financeProvider;
    this.licenseProvider = licenseProvider;
    this.buildDashboardProvider = buildDashboardProvider;
    this.buildProjectionProvider = buildProjectionProvider;
  }

  @Override
  public EvdaliaViewModel get() {
    // Providers are asked in constructor order: evdalia, finance, license, dashboard, projection.
    // If one throws, the later ones are not asked and no view model is built.
    return newInstance(evdaliaProvider.get(), financeProvider.get(), licenseProvider.get(), buildDashboardProvider.get(), buildProjectionProvider.get());
  }

  public static EvdaliaViewModel_Factory create(
      Provider<EvdaliaRepository> evdaliaProvider,
      Provider<FinanceRepository> financeProvider, Provider<LicenseGateway> licenseProvider,
      Provider<BuildEvdaliaDashboardUseCase> buildDashboardProvider,
      Provider<BuildEvdaliaProjectionUseCase> buildProjectionProvider) {
    // Unlike the boolean key factories, each call returns a new factory rather than a shared
    // instance.
    return new EvdaliaViewModel_Factory(evdaliaProvider, financeProvider, licenseProvider, buildDashboardProvider, buildProjectionProvider);
  }

  /**
   * Argument order mirrors EvdaliaViewModel's constructor. If that constructor changes, update
   * this method, get() and create() together.
   */
  public static EvdaliaViewModel newInstance(EvdaliaRepository evdalia,
      FinanceRepository finance, LicenseGateway license,
      BuildEvdaliaDashboardUseCase buildDashboard,
      BuildEvdaliaProjectionUseCase buildProjection) {
    // Takes ready instances, so callers that already hold the dependencies can build a view model
    // without going through any provider.
    return new EvdaliaViewModel(evdalia, finance, license, buildDashboard, buildProjection);
  }
}
