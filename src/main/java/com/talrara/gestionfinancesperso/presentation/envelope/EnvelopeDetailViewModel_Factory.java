/*
 * Builds EnvelopeDetailViewModel instances for Dagger from a SavedStateHandle, a FinanceRepository
 * and an AnalyzeEnvelopeUseCase. create stores one provider for each of them. Every get() resolves
 * all three and passes them to newInstance, the only caller of the view model's constructor.
 */
package com.talrara.gestionfinancesperso.presentation.envelope;

import androidx.lifecycle.SavedStateHandle;

import com.talrara.gestionfinancesperso.domain.repository.FinanceRepository;
import com.talrara.gestionfinancesperso.domain.usecase.AnalyzeEnvelopeUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class EnvelopeDetailViewModel_Factory implements Factory<EnvelopeDetailViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<FinanceRepository> repositoryProvider;

  private final Provider<AnalyzeEnvelopeUseCase> analyzeProvider;

  /**
   * Private, so instances come only from create; nothing is resolved until get() runs.
   */
  private EnvelopeDetailViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<FinanceRepository> repositoryProvider,
      Provider<AnalyzeEnvelopeUseCase> analyzeProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.repositoryProvider = repositoryProvider;
    this.analyzeProvider = analyzeProvider;
  }

  @Override
  public EnvelopeDetailViewModel get() {
    // Providers are queried on every call, so each get() returns a new view model.
    return newInstance(savedStateHandleProvider.get(), repositoryProvider.get(), analyzeProvider.get());
  }

  public static EnvelopeDetailViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<FinanceRepository> repositoryProvider,
      Provider<AnalyzeEnvelopeUseCase> analyzeProvider) {
    return new EnvelopeDetailViewModel_Factory(savedStateHandleProvider, repositoryProvider, analyzeProvider);
  }

  /**
   * Parameters follow the constructor's order, so changing that constructor means updating the
   * fields, both parameter lists and get() together.
   */
  public static EnvelopeDetailViewModel newInstance(SavedStateHandle savedStateHandle,
      FinanceRepository repository, AnalyzeEnvelopeUseCase analyze) {
    return new EnvelopeDetailViewModel(savedStateHandle, repository, analyze);
  }
}
