package app.norrodor

import app.dispatch.FinanceSyncContinuation
import app.finance.Bank
import kotlinx.coroutines.withContext

suspend fun NorroDorViewModel.AccelerateContinuation(bank: Bank, amount: Int) {
    val prefs = this.prefs
    // Runs the sync block in prefs.dataStore's context with the whole-number rate.
    withContext(prefs.dataStore, FinanceSyncContinuation(prefs, bank, amount))
}
