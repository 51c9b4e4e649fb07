package app.norrodor

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import app.finance.Bank
import app.flow.PreferencesRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** Key of the rate stored for a hypothesis: a bank named CIB gives "loan_rate_cib". */
private fun rateKey(bank: Bank) = intPreferencesKey("loan_rate_${bank.name.lowercase()}")

/** Stores the whole basis-point rate typed for [bank]. */
suspend fun NorroDorViewModel.AccelerateContinuation(bank: Bank, amount: Int) {
    prefs.dataStore.edit { it[rateKey(bank)] = amount }
}

/** Stored rates per hypothesis; hypotheses without a stored rate are left out, a stored 0 stays. */
val PreferencesRepository.rates: Flow<Map<Bank, Int>>
    get() = dataStore.data.map { p -> Bank.entries.mapNotNull { b -> p[rateKey(b)]?.let { b to it } }.toMap() }
