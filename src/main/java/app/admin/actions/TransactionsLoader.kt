/*
 * Acts as a flow-builder block; the view model combines its single emission with the summaries for
 * this year and last year.
 */
package app.admin.actions

import kotlinx.coroutines.flow.FlowCollector

/** Emits the repository's default currency once. */
internal class TransactionsLoader(private val viewModel: TransactionsViewModel) : suspend (FlowCollector<Any?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>) {
        collector.emit(viewModel.repository.getDefaultCurrency())
    }
}
