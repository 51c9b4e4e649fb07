/*
 * Builds CreditViewModel objects for the dependency-injection graph from six providers, one per
 * constructor argument. create() only stores the providers. Each get() asks every provider for a
 * value at that moment and passes the values, in constructor order, to newInstance(), which calls
 * the constructor directly. newInstance() can also be called on its own with ready-made objects.
 */
package com.talrara.gestionfinancesperso.presentation.credit;

import com.talrara.gestionfinancesperso.data.ocr.AmortizationOcrParser;
import com.talrara.gestionfinancesperso.data.ocr.OnDeviceTextRecognizer;
import com.talrara.gestionfinancesperso.domain.repository.FinanceRepository;
import com.talrara.gestionfinancesperso.domain.usecase.BuildAmortizationScheduleUseCase;
import com.talrara.gestionfinancesperso.domain.usecase.DetectDuplicateCommitmentsUseCase;
import com.talrara.gestionfinancesperso.domain.usecase.EnsureCreditBudgetLinesUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CreditViewModel_Factory implements Factory<CreditViewModel> {
  /**
   * The providers are held rather than their values, so nothing is fetched until get() runs, and
   * each get() fetches again from every provider.
   */
  private final Provider<FinanceRepository> repositoryProvider;

  private final Provider<BuildAmortizationScheduleUseCase> buildScheduleProvider;

  private final Provider<OnDeviceTextRecognizer> recognizerProvider;

  private final Provider<AmortizationOcrParser> ocrParserProvider;

  private final Provider<DetectDuplicateCommitmentsUseCase> detectDuplicatesProvider;

  private final Provider<EnsureCreditBudgetLinesUseCase> ensureCreditLinesProvider;

  /**
   * Private, so instances come only from create(); the six providers are stored as given, with no
   * null checks and without being called.
   */
  private CreditViewModel_Factory(Provider<FinanceRepository> repositoryProvider,
      Provider<BuildAmortizationScheduleUseCase> buildScheduleProvider,
      Provider<OnDeviceTextRecognizer> recognizerProvider,
      Provider<AmortizationOcrParser> ocrParserProvider,
      Provider<DetectDuplicateCommitmentsUseCase> detectDuplicatesProvider,
      Provider<EnsureCreditBudgetLinesUseCase> ensureCreditLinesProvider) {
    this.repositoryProvider = repositoryProvider;
    this.buildScheduleProvider = buildScheduleProvider;
    this.recognizerProvider = recognizerProvider;
    this.ocrParserProvider = ocrParserProvider;
    this.detectDuplicatesProvider = detectDuplicatesProvider;
    this.ensureCreditLinesProvider = ensureCreditLinesProvider;
  }

  @Override
  public CreditViewModel get() {
    // Each call builds a new CreditViewModel. The providers are called left to right, repository
    // first and the credit-line use case last, and an exception from any provider ends the call
    // before the constructor runs.
    return newInstance(repositoryProvider.get(), buildScheduleProvider.get(), recognizerProvider.get(), ocrParserProvider.get(), detectDuplicatesProvider.get(), ensureCreditLinesProvider.get());
  }

  public static CreditViewModel_Factory create(Provider<FinanceRepository> repositoryProvider,
      Provider<BuildAmortizationScheduleUseCase> buildScheduleProvider,
      Provider<OnDeviceTextRecognizer> recognizerProvider,
      Provider<AmortizationOcrParser> ocrParserProvider,
      Provider<DetectDuplicateCommitmentsUseCase> detectDuplicatesProvider,
      Provider<EnsureCreditBudgetLinesUseCase> ensureCreditLinesProvider) {
    return new CreditViewModel_Factory(repositoryProvider, buildScheduleProvider, recognizerProvider, ocrParserProvider, detectDuplicatesProvider, ensureCreditLinesProvider);
  }

  /**
   * The parameter order mirrors the CreditViewModel constructor, so any change to that constructor
   * must be repeated here, in get() and in create().
   */
  public static CreditViewModel newInstance(FinanceRepository repository,
      BuildAmortizationScheduleUseCase buildSchedule, OnDeviceTextRecognizer recognizer,
      AmortizationOcrParser ocrParser, DetectDuplicateCommitmentsUseCase detectDuplicates,
      EnsureCreditBudgetLinesUseCase ensureCreditLines) {
    return new CreditViewModel(repository, buildSchedule, recognizer, ocrParser, detectDuplicates, ensureCreditLines);
  }
}
