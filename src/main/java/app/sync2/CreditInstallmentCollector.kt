/*
 * Streams the credit installments due between from and to, forwarding every list the credit DAO
 * query emits to the caller's collector.
 */
package app.sync2

import com.talrara.gestionfinancesperso.data.local.entity.CreditInstallmentEntity
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class CreditInstallmentCollector(private val store: FinanceStore, private val from: Long, private val to: Long) {
    suspend fun collect(collector: FlowCollector<List<CreditInstallmentEntity>>) {
        collector.emitAll(store.database.creditDao().observeDueInRange(from, to))
    }
}
