/*
 * Holds the forecast screen state in a StateFlow and builds a 240-month net worth projection.
 * refresh reads the savings hypothesis and saved entries from preference JSON in viewModelScope
 * and merges them into the state. project is synchronous: it turns cashBalance, asset values,
 * compounded savings and debt from Projections into monthly points, milestones and first-positive
 * and debt-free months. credits feeds both the installment schedule and the repayment comparison.
 */
package app.wealth

import androidx.datastore.preferences.core.edit
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.credit.CreditMath
import app.data.DataSource
import app.data.LocalSource
import app.finance.Asset
import app.finance.CreditProgress
import app.finance.CreditStatus
import app.finance.LedgerScope
import app.finance.Projection
import app.finance.ProjectionInput
import app.finance.ProjectionPoint
import app.finance.Projections
import app.finance.SavingsHypothesis
import app.flow.PreferencesRepository
import app.sync2.AssetRepository
import app.sync2.FinanceStore
import app.time.MonthBounds
import java.util.Calendar
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * ViewModel da projeção de patrimônio: estado da UI, créditos em aberto e hipótese de poupança.
 */
class CreditViewModel(
  private val repository: FinanceStore,
  internal val assetRepository: AssetRepository,
  private val dataSource: DataSource?,
  private val localSource: LocalSource?,
  private val prefs: PreferencesRepository,
) : ViewModel() {

  /**
   * Starting balance for project, read once when it begins.
   */
  private var cashBalance = 0L

  /**
   * The initial savings hypothesis of 0 savings, 3.0 rate and 0 repay matches the fallback refresh
   * uses when nothing is stored.
   */
  private val _state = MutableStateFlow(
    ForecastUiState(
      true,
      Tab.DYNAMIC,
      null,
      null,
      emptyList(),
      emptyList(),
      emptyList(),
      emptyList(),
      null,
      SavingsHypothesis(0L, 3.0, 0L),
      null,
      emptyList(),
      emptyList(),
      System.currentTimeMillis(),
    )
  )
  val state: StateFlow<ForecastUiState> = _state.asStateFlow()

  /**
   * The source of unpaid installments and of the monthly payment that project compares with
   * savings.repay.
   */
  private var credits: List<CreditProgress> = emptyList()

  // Média dos lançamentos da conta nos 3 meses anteriores; sem conta vinculada ou média <= 0 usa o valor fixo.
  private suspend fun averageAssetFlow(asset: Asset, year: Int, month: Int): Long {
    val fallback = asset.monthlyAmount ?: 0L
    val accountId = asset.accountId ?: return fallback
    // This is an absolute month index three months back. For example, year 10 and month 2 give 1 +
    // 120 - 3 = 118, which maps to year 9, month 11.
    val startIndex = month - 1 + year * 12 - 3
    val from = MonthBounds.range(startIndex / 12, startIndex % 12 + 1, MonthBounds.zone).first
    val to = MonthBounds.range(year, month, MonthBounds.zone).first
    // A failed fetch counts as no rows, so the result falls back to the fixed amount.
    val rows = runCatching { repository.transactions(accountId, from, to) }.getOrDefault(emptyList())
    // This always divides by 3, even when fewer months have rows, and the integer division
    // truncates.
    val average = rows.sumOf { it.transaction.amount } / 3
    return if (average > 0L) average else fallback
  }

  // Média dos meses anteriores com resultado positivo; se nenhum, usa o mês atual.
  private suspend fun averageMonthlyResult(year: Int, month: Int): Long {
    // Builds the three previous months with the same index arithmetic, so January wraps to
    // December of the prior year.
    val months = (1..3).map { back ->
      val index = month - 1 + year * 12 - back
      (index / 12) to (index % 12 + 1)
    }
    val totals = months.map { (y, m) ->
      runCatching { repository.monthSummary(y, m, LedgerScope.ALL).first }.getOrDefault(0L)
    }
    val positive = totals.filter { it > 0L }
    if (positive.isEmpty()) {
      return runCatching { repository.monthSummary(year, month, LedgerScope.ALL).first }.getOrDefault(0L)
    }
    // Only positive months are averaged. For example, totals 500, -200 and 100 give (500 + 100) /
    // 2 = 300.
    return positive.sum() / positive.size
  }

  private suspend fun loadSavedEntries(): List<SavedEntry> =
    runCatching {
      val raw = prefs.savedEntriesJson.first()
      // A missing stored value parses as an empty object and yields no entries.
      val json = JSONObject(raw ?: "{}")
      // Keys "f" and "d" are optional. Any malformed item makes runCatching return an empty list
      // for all entries.
      json.keys().asSequence().map { key ->
        val item = json.getJSONObject(key)
        SavedEntry(
          key,
          item.getString("n"),
          if (item.has("f")) item.getLong("f") else null,
          if (item.has("d")) item.getLong("d") else null,
        )
      }.toList()
    }.getOrDefault(emptyList())

  private suspend fun loadSavings(): SavingsHypothesis? =
    runCatching {
      // The return null leaves loadSavings directly. A missing field throws inside runCatching and
      // also ends as null.
      val raw = prefs.savingsJson.first() ?: return null
      val json = JSONObject(raw)
      SavingsHypothesis(json.getLong("savings"), json.getDouble("rate"), json.getLong("repay"))
    }.getOrNull()

  // Substitui a entrada de mesma chave e mantém no máximo 12.
  private fun withEntry(entries: List<SavedEntry>, entry: SavedEntry): List<SavedEntry> =
    entries.filter { it.key != entry.key }
      .plus(entry)
      .sortedWith(compareBy { it.name })
      .take(12)

  private suspend fun saveEntries(entries: List<SavedEntry>) {
    val json = JSONObject()
    for (entry in entries) {
      // Uses the same keys that loadSavedEntries reads. A null flow or date is omitted, so it
      // loads back as null.
      val item = JSONObject().put("n", entry.name)
      entry.flow?.let { item.put("f", it) }
      entry.date?.let { item.put("d", it) }
      json.put(entry.key, item)
    }
    val text = json.toString()
    prefs.dataStore.edit { it[PreferencesRepository.SAVED_ENTRIES_KEY] = text }
  }

  fun refresh() {
    viewModelScope.launch {
      val savings = loadSavings() ?: SavingsHypothesis(0L, 3.0, 0L)
      val entries = loadSavedEntries()
      _state.update { it.copy(savings = savings, savedEntries = entries) }
    }
  }

  fun project(savings: SavingsHypothesis, assets: List<Asset>, totalDebt: Long, now: Long): Projection {
    val balance = cashBalance

    // Parcelas ainda não pagas de todos os créditos.
    val open = credits.flatMap { credit ->
      credit.installments.filter { it.status != CreditStatus.PAID }.map { it.installment }
    }

    // Saldo devedor restante para cada um dos próximos 240 meses.
    val schedule: List<Long> = if (open.isEmpty()) {
      emptyList()
    } else {
      // The calendar is reset to now on each offset, so the offsets never accumulate.
      val calendar = Calendar.getInstance()
      (1..240).map { offset ->
        calendar.timeInMillis = now
        calendar.add(Calendar.MONTH, offset)
        val time = calendar.timeInMillis
        // For each future month, sums the installments due on or after that instant.
        open.filter { it.dueDate >= time }.sumOf { it.amount }
      }
    }
    // The schedule is passed only when repay exactly equals the credits' monthly payment.
    // Otherwise remaining is null.
    val remaining = if (schedule.isNotEmpty() && savings.repay == CreditMath.monthlyPayment(credits, now)) schedule else null

    val input = ProjectionInput(balance, assets, totalDebt, remaining, savings, now)

    val points = (0..240).map { month ->
      // 3.15576E10 ms = um ano médio
      val monthTime = input.start + (3.15576E10 * month / 12.0).toLong()
      var assetValue = 0L
      for (asset in input.assets) {
        assetValue = asset.valueAt(monthTime) + assetValue
      }
      val monthly = savings.savings
      val saved = if (month > 0 && monthly > 0L) {
        val monthlyRate = savings.rate / 100.0 / 12.0
        if (monthlyRate == 0.0) {
          monthly * month
        } else {
          // This is the future value of monthly deposits. At 3% the rate is 0.0025, so 100 over 12
          // months gives (1.0025^12 - 1) / 0.0025 * 100 ≈ 1217.
          Math.round((Math.pow(monthlyRate + 1.0, month.toDouble()) - 1.0) * monthly / monthlyRate)
        }
      } else {
        0L
      }
      ProjectionPoint(month, input.balance + assetValue + saved - Projections.debtAt(input, month))
    }

    // This is null when the debt stays above zero through month 240.
    val debtFreeMonth = (0..240).firstOrNull { Projections.debtAt(input, it) <= 0L }

    // Milestone years beyond 20 are dropped, which keeps the index it * 12 within the 241 points.
    val milestones = Projections.milestoneYears
      .filter { it * 12 <= 240 }
      .map { it to points[it * 12].balance }

    // This is null when the balance never reaches zero or above.
    val firstPositiveMonth = points.firstOrNull { it.balance >= 0L }?.month

    return Projection(points, milestones, firstPositiveMonth, debtFreeMonth)
  }

  fun selectTab(tab: Tab) {
    _state.update { it.copy(tab = tab) }
  }
}
