/*
 * Builds HouseholdViewModel instances for Dagger. create stores one provider for each constructor
 * dependency. Each get() then pulls a value from both providers and hands them to newInstance,
 * which calls the constructor directly.
 */
package com.talrara.gestionfinancesperso.presentation.household;

import com.talrara.gestionfinancesperso.data.remote.HouseholdRemoteClient;
import com.talrara.gestionfinancesperso.domain.repository.FinanceRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class HouseholdViewModel_Factory implements Factory<HouseholdViewModel> {
  private final Provider<HouseholdRemoteClient> remoteProvider;

  private final Provider<FinanceRepository> financeProvider;

  private HouseholdViewModel_Factory(Provider<HouseholdRemoteClient> remoteProvider,
      Provider<FinanceRepository> financeProvider) {
    this.remoteProvider = remoteProvider;
    this.financeProvider = financeProvider;
  }

  @Override
  public HouseholdViewModel get() {
    // Both providers are queried on every call, client first and repository second. Whether the
    // same instances come back each time is decided by those providers, not by this factory.
    return newInstance(remoteProvider.get(), financeProvider.get());
  }

  public static HouseholdViewModel_Factory create(
      Provider<HouseholdRemoteClient> remoteProvider,
      Provider<FinanceRepository> financeProvider) {
    return new HouseholdViewModel_Factory(remoteProvider, financeProvider);
  }

  public static HouseholdViewModel newInstance(HouseholdRemoteClient remote,
      FinanceRepository finance) {
    return new HouseholdViewModel(remote, finance);
  }
}
