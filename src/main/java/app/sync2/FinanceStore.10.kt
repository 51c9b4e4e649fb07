package app.sync2

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import app.cycle.CycleCalendar
import app.finance.ProjectType
import app.flow.PreferencesRepository
import app.model.NewLifeGoal
import com.talrara.gestionfinancesperso.data.local.AppDatabase
import com.talrara.gestionfinancesperso.data.local.entity.ObligationAckEntity
import java.math.BigInteger
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.ArrayList

class FinanceStore(
    private val db: AppDatabase,
    private val preferences: PreferencesRepository,
) {
    var initialized: Boolean = false

    suspend fun recordSyncTime(installmentId: Long, success: Boolean) {
        runExclusive()
        // A failed sync stores a null timestamp.
        val now = if (success) System.currentTimeMillis() else null
        db.budgetDao().setSyncResult(success, now, installmentId)
    }

    suspend fun addObligation(
        currencyCode: String,
        type: String,
        period: String,
        goalProjectType: ProjectType?,
        goalWhy: String,
        goalTitle: String?,
        goalAmountMinor: Long?,
        effect: String,
    ) {
        runExclusive()
        // This throws IllegalArgumentException for an unknown currency before any preference is
        // written.
        require(db.currencyDao().findByCode(currencyCode) != null)
        preferences.dataStore.edit { prefs ->
            prefs[stringPreferencesKey("currency_code")] = currencyCode
            prefs[stringPreferencesKey("obligation_type")] = type
            prefs[stringPreferencesKey("obligation_period")] = period
            prefs[stringPreferencesKey("obligation_effect")] = effect
        }

        // The goal is saved only with a non-blank title and a positive amount. Otherwise the
        // obligation preferences are stored alone.
        if (!goalTitle.isNullOrBlank() && goalAmountMinor != null && goalAmountMinor > 0) {
            saveLifeGoal(
                NewLifeGoal(
                    title = goalTitle.trim(),
                    targetAmountMinor = goalAmountMinor,
                    currencyCode = currencyCode,
                    null,
                    projectType = goalProjectType ?: ProjectType.OTHER,
                    projectWhyNote = goalWhy,
                ),
            )
        }
    }

    suspend fun deleteObligation(key: String) {
        preferences.dataStore.edit { prefs ->
            prefs.remove(stringPreferencesKey(key))
        }
    }

    suspend fun setPeriodEnd(periodEndEpochMs: Long?) {
        preferences.dataStore.edit { prefs ->
            val key = longPreferencesKey("period_end_epoch_ms")
            // Null clears the stored period end instead of writing a value.
            if (periodEndEpochMs == null) prefs.remove(key) else prefs[key] = periodEndEpochMs
        }
    }

    // --- taux de change -------------------------------------------------------

    /**
     * Convertit `amountMinor` de la devise `from` vers la devise `to`.
     */
    suspend fun convertAmount(
        amountMinor: Long,
        from: String,
        to: String,
        fromDecimals: Int,
        toDecimals: Int,
    ): Long? {
        runExclusive()
        // Currency codes are compared case-insensitively, and a same-currency call returns before
        // any refresh or rate lookup.
        if (from.equals(to, ignoreCase = true)) return amountMinor
        refreshFxRatesIfStale()

        // The lookup day follows the Africa/Brazzaville calendar, not the device zone, so the rate
        // date can differ from the local date near midnight.
        val today = ZonedDateTime.now(ZoneId.of("Africa/Brazzaville"))
            .format(DateTimeFormatter.ISO_LOCAL_DATE)
        val rateDao = db.categoryDao()
        val fromRate = rateDao.getRateForDate(from.uppercase(), today) ?: return null
        val toRate = rateDao.getRateForDate(to.uppercase(), today) ?: return null

        val fromRateScaled = fromRate.rateScaled
        val toRateScaled = toRate.rateScaled
        // This check runs after the rate lookups, so a zero amount still returns null when either
        // rate is missing.
        if (amountMinor == 0L) return 0L
        // A non-positive rate returns the amount unconverted rather than dividing by zero or
        // flipping the sign.
        if (fromRateScaled <= 0L || toRateScaled <= 0L) return amountMinor

        // Les décimales sont bornées à 0..6.
        val fromScale = BigInteger.TEN.pow(fromDecimals.coerceIn(0, 6))
        val toScale = BigInteger.TEN.pow(toDecimals.coerceIn(0, 6))
        val rateScale = BigInteger.valueOf(1_000_000_000L)
        val numerator =
            BigInteger.valueOf(amountMinor)
                .multiply(BigInteger.valueOf(toRateScaled))
                .multiply(toScale)
                .multiply(rateScale)
        val denominator =
            fromScale
                .multiply(BigInteger.valueOf(fromRateScaled))
                .multiply(rateScale)
        // Worked example: 1000 minor units, 2 decimals to 0, from rate 2, to rate 3 gives
        // 1000·3·1·10⁹ / (100·2·10⁹) = 15. BigInteger division truncates toward zero, and the 10⁹
        // factor cancels out.
        return numerator.divide(denominator).toLong()
    }

    // --- requêtes / suppression / acquittements -------------------------------

    suspend fun totalInRange(installmentIds: ArrayList<Long>, fromMs: Int): Int {
        runExclusive()
        // An empty id list returns 0 without querying.
        if (installmentIds.isEmpty()) return 0
        // Bornes du cycle demandé et du suivant.
        val start = CycleCalendar.getCycleBounds(fromMs = fromMs, monthsCount = 1, cycle = CycleCalendar.DEFAULT_CYCLE).first
        val end = CycleCalendar.getCycleBounds(fromMs = fromMs + 1, monthsCount = 1, cycle = CycleCalendar.DEFAULT_CYCLE).first
        return db.userDao().countExpensesInBudgetLines(installmentIds, start, end)
    }

    suspend fun placeOnHold(
        period: String,
        entityType: String,
        entityId: String,
        acknowledged: Boolean,
        amountMinor: Long?,
    ) {
        runExclusive()
        val ackDao = db.tagDao()
        if (!acknowledged) {
            ackDao.deleteAckForSource(period, entityType, entityId)
        } else {
            ackDao.insert(
                ObligationAckEntity(
                    yearMonth = period,
                    sourceType = entityType,
                    sourceId = entityId,
                    acknowledgedAtEpochMs = System.currentTimeMillis(),
                    paidAtEpochMs = amountMinor,
                ),
            )
        }
        // An installment's sync result follows the acknowledgement state. A non-numeric id skips
        // this step.
        if (entityType == "installment") {
            val id = entityId.toLongOrNull()
            if (id != null) {
                recordSyncTime(id, acknowledged)
            }
        }
    }
}
