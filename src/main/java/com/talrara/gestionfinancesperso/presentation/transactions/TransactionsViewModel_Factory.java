/*
 * Supplies TransactionsViewModel instances through Dagger's Factory interface, holding one
 * provider per constructor dependency. A caller obtains the factory from create; each later get
 * call resolves the repository, journal builder, preferences store and context providers and hands
 * the results to newInstance, which performs the actual construction.
 */
package com.talrara.gestionfinancesperso.presentation.transactions;

import android.content.Context;

import com.talrara.gestionfinancesperso.data.preferences.UserPreferencesDataStore;
import com.talrara.gestionfinancesperso.domain.repository.FinanceRepository;
import com.talrara.gestionfinancesperso.domain.usecase.BuildJournalUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class TransactionsViewModel_Factory implements Factory<TransactionsViewModel> {
  // Each provider field is read only inside get, once per view model built.
  private final Provider<FinanceRepository> repositoryProvider;

  private final Provider<BuildJournalUseCase> buildJournalProvider;

  private final Provider<UserPreferencesDataStore> prefsProvider;

  private final Provider<Context> contextProvider;

  // Private, so create is the only way to obtain a factory; the providers are stored as given and
  // none is resolved here.
  private TransactionsViewModel_Factory(Provider<FinanceRepository> repositoryProvider,
      Provider<BuildJournalUseCase> buildJournalProvider,
      Provider<UserPreferencesDataStore> prefsProvider, Provider<Context> contextProvider) {
    this.repositoryProvider = repositoryProvider;
    this.buildJournalProvider = buildJournalProvider;
    this.prefsProvider = prefsProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public TransactionsViewModel get() {
    // Every call resolves all four providers again and builds a fresh view model; nothing is
    // cached here, so any sharing comes from the providers themselves.
    return newInstance(repositoryProvider.get(), buildJournalProvider.get(), prefsProvider.get(),
        contextProvider.get());
  }

  // Only wraps the providers, so no dependency is fetched until get is called.
  public static TransactionsViewModel_Factory create(
      Provider<FinanceRepository> repositoryProvider,
      Provider<BuildJournalUseCase> buildJournalProvider,
      Provider<UserPreferencesDataStore> prefsProvider, Provider<Context> contextProvider) {
    return new TransactionsViewModel_Factory(repositoryProvider, buildJournalProvider, prefsProvider,
        contextProvider);
  }

  // Builds directly from already-resolved values in the constructor's argument order, and needs no
  // factory instance.
  public static TransactionsViewModel newInstance(FinanceRepository repository,
      BuildJournalUseCase buildJournal, UserPreferencesDataStore prefs, Context context) {
    return new TransactionsViewModel(repository, buildJournal, prefs, context);
  }
}
