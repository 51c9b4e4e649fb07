package app.ui.compose

import androidx.datastore.preferences.core.edit
import androidx.room.RoomDatabase
import androidx.room.Transactor
import androidx.room.coroutines.RawConnectionAccessor
import androidx.sqlite.SQLiteConnection
import app.norrodor.NorroDorViewModel
import app.flow.PreferencesRepository
import com.talrara.gestionfinancesperso.data.remote.DafAdvisorApi.ApiException
import java.math.BigDecimal
import java.math.BigInteger
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import org.json.JSONArray
import org.json.JSONObject

/**
 * Requests a plan from the advisor. On success the plan replaces the UI state and is
 * persisted as JSON in the preferences store; on failure the current state keeps its plan,
 * stops loading and exposes the API error code (or `request_failed`).
 */
internal suspend fun AdvisorSession.syncPlan(
  request: JSONObject,
  creditOnly: Boolean,
) {
  runCatching { advisor.accelerate(request, creditOnly) }
    .onSuccess { plan ->
      store.update { AdvisorUiState(plan = plan) }
      val levers = JSONArray()
      for (lever in plan.levers) {
        levers.put(
          JSONObject()
            .put("type", lever.type.name)
            .put("refId", lever.refId)
            .put("monthlyMinor", lever.monthlyMinor ?: JSONObject.NULL)
            .put("pct", lever.pct ?: JSONObject.NULL)
            .put("why", lever.why)
            .put("monthsSooner", lever.monthsSooner ?: JSONObject.NULL)
            .put("yieldMinPct", lever.yieldMinPct ?: JSONObject.NULL)
            .put("yieldMaxPct", lever.yieldMaxPct ?: JSONObject.NULL)
            .put("risk", lever.risk ?: JSONObject.NULL),
        )
      }
      val json =
        JSONObject()
          .put(
            "plan",
            JSONObject()
              .put("diagnostic", plan.diagnostic)
              .put("levers", levers)
              .put("risks", JSONArray(plan.risks)),
          )
          .put("provider", plan.provider)
          .put("remaining", plan.remaining)
          .put("createdAtEpochMs", plan.createdAtEpochMs)
          .toString()
      preferences.dataStore.edit { prefs -> prefs[PreferencesRepository.PLAN_JSON] = json }
    }
    .onFailure { throwable ->
      val reason = (throwable as? ApiException)?.code ?: "request_failed"
      // Copying keeps the previously shown plan visible next to the error.
      store.update { state -> state.copy(loading = false, error = reason) }
    }
}

/**
 * Runs [block] on the raw connection of [transactor]. With [inTransaction] the block runs in an
 * IMMEDIATE transaction; when no outer transaction was open, the invalidation tracker is synced
 * before and refreshed after.
 */
internal suspend fun <R> RoomDatabase.runIsolated(
  transactor: Transactor,
  inTransaction: Boolean,
  block: (SQLiteConnection) -> R,
): R {
  if (!inTransaction) {
    // Without a transaction the block runs directly, and the invalidation tracker is neither
    // synced nor refreshed.
    return block((transactor as RawConnectionAccessor).rawConnection)
  }
  val type = Transactor.SQLiteTransactionType.IMMEDIATE
  // Sync only when this call opens the outer transaction; a nested call runs inside one that was
  // already synced.
  if (!transactor.inTransaction()) {
    invalidationTracker.sync()
  }
  val result =
    transactor.withTransaction(type) { block((this as RawConnectionAccessor).rawConnection) }
  // Checked again after the transaction, so only the outermost transaction refreshes the tracker;
  // a nested call leaves that to the enclosing one.
  if (!transactor.inTransaction()) {
    invalidationTracker.refreshAsync()
  }
  return result
}

/**
 * Reads the cycle settings, computes the cycle totals for now, loads the currency and
 * publishes both to the UI state together with their text forms.
 */
internal suspend fun NorroDorViewModel.refresh() {
  val startDay = preferences.cycleStartDay.first()
  val anchorMillis = preferences.cycleAnchorMillis.first()
  val hideBalances = preferences.hideBalances.first()
  val totals = cycleTotals.compute(startDay, anchorMillis, System.currentTimeMillis())
  val currency = store.awaitCurrency()
  uiState.update { state ->
    val monthsText = totals.target.months.toString()
    // The amount is stored in minor units: 12345 with 2 fraction digits is 123.45, and 1000 is
    // 10.00, which stripTrailingZeros and toPlainString print as "10".
    val amount = BigDecimal.valueOf(totals.target.amountMinor, currency.fractionDigits)
    // A zero amount is printed as "0" whatever its scale.
    val amountText =
      (if (amount.signum() == 0) BigDecimal(BigInteger.ZERO, 0) else amount.stripTrailingZeros())
        .toPlainString()
    recompute(
      state.copy(
        totals = totals,
        currency = currency,
        error = null,
        hideBalances = hideBalances,
        monthsText = monthsText,
        amountText = amountText,
      ),
    )
  }
}
