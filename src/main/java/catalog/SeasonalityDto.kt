package catalog

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlin.LazyThreadSafetyMode
import kotlin.lazy

/**
 * DTO de saisonnalité du catalogue : les mois et les événements calendaires.
 *
 * @see SeasonEventDto le format d'un événement
 */
@Serializable data class SeasonalityDto(
    val months: List<String> = emptyList(),
    val events: List<SeasonEventDto> = emptyList(),
) {
    /**
     * Both slots are non-null, unlike PriorityDto's, so they are read with .value and no !!. The
     * element type is KSerializer<*>, so users cast it back to the list type.
     */
    companion object {
        // Lazily built list serializers, indexed by element.
        @JvmField
        val serializers: Array<Lazy<KSerializer<*>>> = arrayOf(
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(String.serializer()) },
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(SeasonEventDto.serializer()) },
        )
    }
}
