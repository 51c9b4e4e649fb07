/*
 * Wraps the computation for one bundle in a cold flow and forwards its single result to the outer
 * collector; it is invoked once per bundle inside transformLatest.
 */
package com.talrara.gestionfinancesperso.presentation.daf

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

internal class ReviewFlatMapLatest(private val model: DafViewModel) {
    suspend operator fun invoke(
        collector: FlowCollector<DafViewModel.Computed>,
        bundle: DafViewModel.Bundle,
    ) {
        flow<DafViewModel.Computed> { ReviewComputeCollector(model = model, bundle = bundle).invoke(this) }.also {
            collector.emitAll(it)
        }
    }
}
