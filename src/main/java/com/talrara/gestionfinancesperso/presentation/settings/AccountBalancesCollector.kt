/*
 * Turns each emitted account list into an id-to-balance map by querying the view model's
 * repository for each account, then writes the map into the view model's extras state.
 */
package com.talrara.gestionfinancesperso.presentation.settings

import com.talrara.gestionfinancesperso.domain.model.MoneyAccount
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class AccountBalancesCollector(
    private val model: SettingsViewModel,
    private val scope: CoroutineScope
) : FlowCollector<List<MoneyAccount>> {
    /** 每次收到账户列表后逐个试拉余额，失败时回退为开户余额；结果写入扩展状态。 */
    override suspend fun emit(value: List<MoneyAccount>) {
        val snapshot = model.repository
        // Keeps the account list's order; a repeated id keeps its first position but holds the
        // last balance.
        val snapshotMap = LinkedHashMap<Long, Long>()
        for (acc in value) {
            val bal =
                try {
                    snapshot.accountBalance(acc.id)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    acc.openingBalanceMinor
                }
            snapshotMap[acc.id] = bal
        }
        model._extras.update { cur -> cur.copy(balances = snapshotMap) }
    }
}
