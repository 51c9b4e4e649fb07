package app.ui.compose

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first

/**
 * Émet une seule valeur : le catalogue (null si son chargement échoue) pour [kind] 0,
 * sinon la première valeur des flux de configuration.
 */
internal class FlowCollectCoroutine(
    private val kind: Int,
    private val owner: AdvisorSession,
) {
    suspend fun run(collector: FlowCollector<Any?>) {
        if (kind == 0) {
            // A failing catalog load emits null instead of throwing.
            collector.emit(runCatching { owner.catalogRepository.getCatalog() }.getOrNull())
            return
        }

        // first() suspends until the flow emits, then stops collecting.
        collector.emit(owner.config.loader.flows.first())
    }
}
