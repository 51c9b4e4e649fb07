package catalog

import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlin.LazyThreadSafetyMode
import kotlin.lazy

@Serializable data class PriorityDto(
    val code: String = "",
    val categoryCodes: List<String> = emptyList(),
    val fundsInvestment: Boolean = false,
    val sortOrder: Int = 0,
    val labels: LabelsDto = LabelsDto(),
) {
    /**
     * Element 1's list serializer is built on first use. PUBLICATION lets racing threads each
     * build one, but only one instance is kept.
     */
    companion object {
        // Lazily built child serializers, indexed by element; null where no lazy one is needed.
        @JvmField
        val serializers = arrayOf(null, lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(String.serializer()) }, null, null, null)
    }
}
