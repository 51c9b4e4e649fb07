/*
 * Adapts one upstream flow into a downstream one by picking a single conversion from the integer
 * index fixed at construction and emitting its result to next. Indices 0 to 15 read one or more
 * preference keys from a PreferenceEditor, some replaced by defaults when absent; 16 reduces a
 * ForecastUiState to a year, month and currency triple; 17 to 28 turn lists of database entities
 * into domain values. Any other index, negatives included, falls to the installment mapping. Each
 * emission does one cast and one downstream emit, so the upstream must supply the type its index
 * expects or the cast throws ClassCastException.
 */
package app.flow

import app.budget.ForecastUiState
import com.talrara.gestionfinancesperso.data.local.entity.BudgetLineEntity
import com.talrara.gestionfinancesperso.data.local.entity.CategoryEntity
import com.talrara.gestionfinancesperso.data.local.entity.CategoryGroupEntity
import com.talrara.gestionfinancesperso.data.local.entity.ChargeTemplateEntity
import com.talrara.gestionfinancesperso.data.local.entity.CountryEntity
import com.talrara.gestionfinancesperso.data.local.entity.CreditEntity
import com.talrara.gestionfinancesperso.data.local.entity.CreditInstallmentEntity
import com.talrara.gestionfinancesperso.data.local.entity.CurrencyEntity
import com.talrara.gestionfinancesperso.data.local.entity.ExpectedIncomeEntity
import com.talrara.gestionfinancesperso.data.local.entity.ObligationAckEntity
import com.talrara.gestionfinancesperso.data.local.entity.RecurringCommitmentEntity
import app.core.EntityMappers
import app.core.PreferenceKeyFactory
import app.finance.Bank
import app.finance.Country
import app.finance.Credit
import app.finance.CreditSource
import app.finance.FinancingType
import app.finance.IncomeType
import app.finance.InterestBasis
import app.finance.LenderType
import app.finance.ObligationAckRef
import app.finance.PayCycle
import kotlinx.coroutines.flow.FlowCollector
import prefs.PreferenceEditor
import util.toChargeTemplate

/**
 * Flow collector that transforms each upstream value according to [index]
 * and forwards the result to [next].
 */
class EntityMappingLambda(
    private val next: FlowCollector<Any?>,
    private val index: Int
) : FlowCollector<Any?> {

    // The repository argument is accepted but not retained.
    constructor(next: FlowCollector<Any?>, repository: PreferencesRepository, index: Int) : this(next, index)

    /**
     * Suspends for as long as next.emit suspends, so a slow downstream collector holds back the
     * upstream.
     */
    override suspend fun emit(value: Any?) = invokeSuspend(value)

    /**
     * Casts to List<...> are unchecked for the element type, so a list of the wrong elements fails
     * only when map or groupBy reads an element, not at the cast itself.
     */
    private suspend fun invokeSuspend(it: Any?) {
        when (index) {
            0 -> { // evdaliaPendingInvite
                it as PreferenceEditor
                // Emits null when the key is unset; no default is applied here.
                val o = it[PreferencesRepository.evdaliaPendingInvite]
                next.emit(o)
            }
            1 -> { // installReferrerChecked
                it as PreferenceEditor
                val b = it[PreferencesRepository.installReferrerChecked]
                // A missing value becomes false, so downstream sees only true or false.
                next.emit(b ?: false)
            }
            2 -> { // loan map
                it as PreferenceEditor
                // Builds a key per Bank entry from its lowercased name; an entry named FOO would
                // read "loan_rate_foo".
                val iterable: Iterable<Bank> = Bank.entries
                val destination = ArrayList<Pair<Bank, Int>>()
                for (element in iterable) {
                    val b = element
                    val bool = PreferenceKeyFactory.create("loan_rate_${b.name.lowercase()}")
                    val i4 = it[bool]
                    val d: Pair<Bank, Int>? = if (i4 != null) Pair(b, i4) else null
                    // Banks with no stored rate are skipped, so the map can be empty and only ever
                    // lists banks that have a value.
                    if (d != null) {
                        destination.add(d)
                    }
                }
                // Keys are distinct enum entries, so toMap drops nothing, and it keeps enum
                // declaration order.
                val map2 = destination.toMap()
                next.emit(map2)
            }
            3 -> { // mapLoanDebtPct
                it as PreferenceEditor
                // Missing value is forwarded as null, unlike the boolean keys.
                val i = it[PreferencesRepository.loanMaxDebtPct]
                next.emit(i)
            }
            4 -> { // mapLoanMinMargin
                it as PreferenceEditor
                val m = it[PreferencesRepository.loanMinMarginMinor]
                next.emit(m)
            }
            5 -> { // mapLoanThresholdsConfirmed
                it as PreferenceEditor
                val b = it[PreferencesRepository.loanThresholdsConfirmed]
                next.emit(b ?: false)
            }
            6 -> { // mapPayCycle
                it as PreferenceEditor
                val styleS = it[PreferencesRepository.payStyle]
                // A null name and a name that valueOf rejects, including one in the wrong letter
                // case, both give IncomeType.UNKNOWN, because runCatching swallows the
                // IllegalArgumentException.
                val style = if (styleS != null) {
                    runCatching { IncomeType.valueOf(styleS) }.getOrNull() ?: IncomeType.UNKNOWN
                } else {
                    IncomeType.UNKNOWN
                }
                // Unset keys fall back to day 30, no last-business-day rule, shift before weekend
                // on, and 5 for the savings percentage; the net salary alone stays nullable.
                val day = it[PreferencesRepository.payDay] ?: 30
                val last = it[PreferencesRepository.payLastBusinessDay] ?: false
                val beforeWeekend = it[PreferencesRepository.payBeforeWeekend] ?: true
                val salary = it[PreferencesRepository.payNetSalaryMinor]
                val savings = it[PreferencesRepository.paySavingsPct] ?: 5
                // Arguments are positional, so their order must match the PayCycle constructor.
                val pc = PayCycle(style, day, last, beforeWeekend, salary, savings)
                next.emit(pc)
            }
            7 -> {
                it as PreferenceEditor
                // The stored JSON text is forwarded unparsed and may be null.
                next.emit(it[PreferencesRepository.wealthHistoryJson])
            }
            8 -> {
                it as PreferenceEditor
                next.emit(it[PreferencesRepository.wealthHypothesisJson])
            }
            9 -> {
                it as PreferenceEditor
                next.emit(it[PreferencesRepository.dafChatJson])
            }
            10 -> {
                it as PreferenceEditor
                next.emit(it[PreferencesRepository.dailyReminderOn] ?: true)
            }
            11 -> {
                it as PreferenceEditor
                // The default (20 * 60 + 30) evaluates to 1230.
                next.emit(it[PreferencesRepository.dailyReminderMinutes] ?: (20 * 60 + 30))
            }
            12 -> {
                it as PreferenceEditor
                // The default country code is "CG" when none is stored.
                next.emit(it[PreferencesRepository.countryCode] ?: "CG")
            }
            13 -> {
                it as PreferenceEditor
                // Indices 13 to 15 forward their values as they are, null when unset.
                next.emit(it[PreferencesRepository.moneywiseUserCode])
            }
            14 -> {
                it as PreferenceEditor
                next.emit(it[PreferencesRepository.moneywiseSponsorCode])
            }
            15 -> {
                it as PreferenceEditor
                next.emit(it[PreferencesRepository.moneywiseLicenseUntil])
            }
            16 -> {
                val s = it as ForecastUiState
                // A null currency gives a null third element, and Triple compares structurally, so
                // equal year, month and code give equal values.
                next.emit(Triple(s.budgetYear, s.budgetMonth, s.currency?.isoCode))
            }
            17 -> {
                val list = it as List<ObligationAckEntity>
                // groupBy keeps first-seen key order and input order within each group, and
                // duplicates stay; entries (A,p1),(B,p2),(A,p3) give {A=[p1,p3], B=[p2]}. An empty
                // list gives an empty map.
                val grouped = list.groupBy { e -> e.sourceId }
                val out = grouped.mapValues { (_, es) ->
                    es.map { it.periodYm }.toList()
                }
                next.emit(out)
            }
            18 -> {
                val list = it as List<ObligationAckEntity>
                // One reference per entity, in input order, with its three identifying fields
                // copied.
                val refs = list.map {
                    ObligationAckRef(
                        periodYm = it.periodYm,
                        sourceId = it.sourceId,
                        transactionId = it.transactionId
                    )
                }
                next.emit(refs)
            }
            19 -> {
                val abm = it as List<CreditInstallmentEntity>
                // Gives the same output as the fallback branch.
                next.emit(abm.map { EntityMappers.toCreditInstallment(it) })
            }
            20 -> {
                val abm = it as List<BudgetLineEntity>
                next.emit(abm.map { EntityMappers.toBudgetLine(it) })
            }
            21 -> {
                val abm = it as List<CategoryEntity>
                next.emit(abm.map { EntityMappers.toCategory(it) })
            }
            22 -> {
                val abm = it as List<CategoryGroupEntity>
                next.emit(abm.map { EntityMappers.toCategoryGroup(it) })
            }
            23 -> {
                val abm = it as List<ChargeTemplateEntity>
                // Uses the toChargeTemplate extension instead of an EntityMappers function.
                next.emit(abm.map { it.toChargeTemplate() })
            }
            24 -> {
                val abm = it as List<RecurringCommitmentEntity>
                next.emit(abm.map { EntityMappers.toRecurringCommitment(it) })
            }
            25 -> {
                val abm = it as List<CountryEntity>
                next.emit(abm.map {
                    // Copies the six fields one for one; no defaults or checks are applied.
                    Country(
                        iso2 = it.iso2,
                        iso3 = it.iso3,
                        nameFr = it.nameFr,
                        nameEn = it.nameEn,
                        currencyCode = it.currencyCode,
                        flagEmoji = it.flagEmoji
                    )
                })
            }
            26 -> {
                val xs = it as List<CreditEntity>
                next.emit(xs.map { e ->
                    val source = runCatching { CreditSource.valueOf(e.source) }.getOrDefault(CreditSource.MANUAL)
                    val lender = runCatching { LenderType.valueOf(e.lenderType) }.getOrDefault(LenderType.BANK)
                    val basis = runCatching { InterestBasis.valueOf(e.interestBasis) }
                        .getOrDefault(InterestBasis.ANNUAL)
                    val financing = runCatching { FinancingType.valueOf(e.financing) }
                        .getOrDefault(FinancingType.UNSPECIFIED)
                    // Named arguments make the order of fields free of the constructor order;
                    // every other field is copied without change.
                    Credit(
                        id = e.id,
                        bankName = e.bankName,
                        principalMinor = e.principalMinor,
                        annualRateBps = e.annualRateBps,
                        termMonths = e.termMonths,
                        firstDueEpochMs = e.firstDueEpochMs,
                        currency = e.currencyCode,
                        source = source,
                        createdAtEpochMs = e.createdAtEpochMs,
                        receivedMinor = e.receivedMinor,
                        effectiveRateBps = e.effectiveRateBps,
                        rateEstimated = e.rateEstimated,
                        lenderType = lender,
                        interestBasis = basis,
                        financing = financing
                    )
                })
            }
            27 -> { // mapCurrencies
                val abm = it as List<CurrencyEntity>
                next.emit(abm.map { EntityMappers.toCurrency(it) })
            }
            28 -> { // mapExpectedIncomes
                val e = it as List<ExpectedIncomeEntity>
                next.emit(e.map { EntityMappers.toExpectedIncome(it) })
            }
            else -> { // mapCreditInstallments
                // Reached by every index outside 0 to 28, so a mistyped index here yields
                // installment mapping or a cast failure rather than an error naming the index.
                val xs = it as List<CreditInstallmentEntity>
                next.emit(xs.map { EntityMappers.toCreditInstallment(it) })
            }
        }
    }
}
