/*
 * Runs the model's compute on one bundle and emits that single result into the given collector.
 */
package com.talrara.gestionfinancesperso.presentation.daf

import kotlinx.coroutines.flow.FlowCollector

internal class ReviewComputeCollector(
    private val model: DafViewModel,
    private val bundle: DafViewModel.Bundle,
) {
    suspend operator fun invoke(collector: FlowCollector<DafViewModel.Computed>) {
        collector.emit(model.compute(bundle))
    }
}
