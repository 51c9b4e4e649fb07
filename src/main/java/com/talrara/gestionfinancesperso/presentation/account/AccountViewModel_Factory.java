/*
 * Builds AccountViewModel instances for Dagger. The create method wraps three dependency
 * providers. Each get call then pulls a Context, an IdentityAccountService and a FinanceRepository
 * from them and hands them to newInstance, which calls the view model constructor in that same
 * order.
 */
package com.talrara.gestionfinancesperso.presentation.account;

import android.content.Context;

import com.talrara.gestionfinancesperso.data.identity.IdentityAccountService;
import com.talrara.gestionfinancesperso.domain.repository.FinanceRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AccountViewModel_Factory implements Factory<AccountViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<IdentityAccountService> identityProvider;

  private final Provider<FinanceRepository> repositoryProvider;

  /**
   * Private, so instances come only through create. The providers are stored but not resolved, so
   * nothing is fetched until get runs.
   */
  private AccountViewModel_Factory(Provider<Context> contextProvider,
      Provider<IdentityAccountService> identityProvider,
      Provider<FinanceRepository> repositoryProvider) {
    this.contextProvider = contextProvider;
    this.identityProvider = identityProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AccountViewModel get() {
    return newInstance(contextProvider.get(), identityProvider.get(), repositoryProvider.get());
  }

  public static AccountViewModel_Factory create(Provider<Context> contextProvider,
      Provider<IdentityAccountService> identityProvider,
      Provider<FinanceRepository> repositoryProvider) {
    return new AccountViewModel_Factory(contextProvider, identityProvider, repositoryProvider);
  }

  /**
   * Lets callers that already hold the three dependencies build the view model without going
   * through providers.
   */
  public static AccountViewModel newInstance(Context context, IdentityAccountService identity,
      FinanceRepository repository) {
    return new AccountViewModel(context, identity, repository);
  }
}
