/*
 * Builds SettingsViewModel instances for Dagger from six dependency providers: an Android Context,
 * the finance repository, the license gateway, the identity account service, the update checker
 * and the catalog manager. create captures the providers once. Each get() resolves all six and
 * passes them to newInstance, which calls the view model constructor with them in the same order.
 */
package com.talrara.gestionfinancesperso.presentation.settings;

import android.content.Context;

import com.talrara.gestionfinancesperso.data.catalog.CatalogManager;
import com.talrara.gestionfinancesperso.data.identity.IdentityAccountService;
import com.talrara.gestionfinancesperso.data.license.LicenseGateway;
import com.talrara.gestionfinancesperso.data.update.AppUpdateChecker;
import com.talrara.gestionfinancesperso.domain.repository.FinanceRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  /**
   * Provider fields are final and set only by the private constructor, so a factory's dependencies
   * cannot change after create returns it.
   */
  private final Provider<Context> contextProvider;

  private final Provider<FinanceRepository> repositoryProvider;

  private final Provider<LicenseGateway> licenseGatewayProvider;

  private final Provider<IdentityAccountService> identityProvider;

  private final Provider<AppUpdateChecker> updateCheckerProvider;

  private final Provider<CatalogManager> catalogManagerProvider;

  private SettingsViewModel_Factory(Provider<Context> contextProvider,
      Provider<FinanceRepository> repositoryProvider,
      Provider<LicenseGateway> licenseGatewayProvider,
      Provider<IdentityAccountService> identityProvider,
      Provider<AppUpdateChecker> updateCheckerProvider,
      Provider<CatalogManager> catalogManagerProvider) {
    this.contextProvider = contextProvider;
    this.repositoryProvider = repositoryProvider;
    this.licenseGatewayProvider = licenseGatewayProvider;
    this.identityProvider = identityProvider;
    this.updateCheckerProvider = updateCheckerProvider;
    this.catalogManagerProvider = catalogManagerProvider;
  }

  @Override
  public SettingsViewModel get() {
    // All six providers are resolved on each call, in constructor parameter order, before the view
    // model exists. If any provider throws, no view model is built.
    return newInstance(contextProvider.get(), repositoryProvider.get(), licenseGatewayProvider.get(), identityProvider.get(), updateCheckerProvider.get(), catalogManagerProvider.get());
  }

  /**
   * Arguments must follow the constructor's parameter order. The parameters have distinct types,
   * so a swapped pair fails to compile rather than wiring the wrong service.
   */
  public static SettingsViewModel_Factory create(Provider<Context> contextProvider,
      Provider<FinanceRepository> repositoryProvider,
      Provider<LicenseGateway> licenseGatewayProvider,
      Provider<IdentityAccountService> identityProvider,
      Provider<AppUpdateChecker> updateCheckerProvider,
      Provider<CatalogManager> catalogManagerProvider) {
    return new SettingsViewModel_Factory(contextProvider, repositoryProvider, licenseGatewayProvider, identityProvider, updateCheckerProvider, catalogManagerProvider);
  }

  /**
   * Lets callers that already hold the six dependencies build the view model without going through
   * providers.
   */
  public static SettingsViewModel newInstance(Context context, FinanceRepository repository,
      LicenseGateway licenseGateway, IdentityAccountService identity,
      AppUpdateChecker updateChecker, CatalogManager catalogManager) {
    return new SettingsViewModel(context, repository, licenseGateway, identity, updateChecker, catalogManager);
  }
}
