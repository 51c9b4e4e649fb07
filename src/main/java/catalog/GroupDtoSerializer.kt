/*
 * Converts GroupDto to and from a kotlinx.serialization format by hand, through a four-element
 * class descriptor. serialize writes each field at its descriptor index and skips values equal to
 * their defaults unless the format asks for defaults. deserialize takes indices in whatever order
 * the format yields them and records each one seen in a bitmask. It then hands the values and the
 * mask to GroupDto's mask constructor, so absent fields fall back to defaults.
 */
package catalog

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object GroupDtoSerializer : GeneratedSerializer<GroupDto> {
    /**
     * Element order fixes the indices 0 to 3 used by serialize, deserialize and childSerializers;
     * all four are optional, so input may omit any of them.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.talrara.gestionfinancesperso.data.catalog.CatalogJson.GroupDto") {
            element<String>("code", isOptional = true)
            element("labels", LabelsDtoSerializer.descriptor, isOptional = true)
            element("envelopeKind", String.serializer().nullable.descriptor, isOptional = true)
            element<Int>("sortOrder", isOptional = true)
        }
    override fun serialize(encoder: Encoder, value: GroupDto) {
        val output = encoder.beginStructure(descriptor)
        run {
            // For example, when defaults are not requested, a group with code "" and sortOrder 0
            // writes neither key.
            if (output.shouldEncodeElementDefault(descriptor, 0) || value.code != "") output.encodeStringElement(descriptor, 0, value.code)
        }
        run {
            if (output.shouldEncodeElementDefault(descriptor, 1) || value.labels != LabelsDto()) output.encodeSerializableElement(
                descriptor, 1, LabelsDtoSerializer, value.labels
            )
        }
        run {
            // A null envelopeKind is left out unless defaults are requested, in which case an
            // explicit null is written.
            if (output.shouldEncodeElementDefault(descriptor, 2) || value.envelopeKind != null) output.encodeNullableSerializableElement(
                descriptor, 2, String.serializer(), value.envelopeKind
            )
        }
        run {
            if (output.shouldEncodeElementDefault(descriptor, 3) || value.sortOrder != 0) output.encodeIntElement(descriptor, 3, value.sortOrder)
        }
        output.endStructure(descriptor)
    }
    override fun deserialize(decoder: Decoder): GroupDto {
        val input = decoder.beginStructure(descriptor)
        var seenMask0 = 0
        var localCode: String? = null
        var localLabels: LabelsDto? = null
        var localEnvelopeKind: String? = null
        var localSortOrder = 0
        var index = input.decodeElementIndex(descriptor)
        fun readAll() {
            // decodeElementIndex returns -1 once the structure has no more elements, which ends
            // the loop.
            while (index != -1) {
                when (index) {
                    0 -> {
                        localCode = input.decodeStringElement(descriptor, 0)
                        seenMask0 = seenMask0 or 1
                    }
                    1 -> {
                        // The value read so far is passed in, so the decoder may merge a repeated
                        // labels key into it instead of starting fresh.
                        localLabels = input.decodeSerializableElement(descriptor, 1, LabelsDtoSerializer, localLabels)
                        seenMask0 = seenMask0 or 2
                    }
                    2 -> {
                        localEnvelopeKind = input.decodeNullableSerializableElement(descriptor, 2, String.serializer(), localEnvelopeKind)
                        seenMask0 = seenMask0 or 4
                    }
                    3 -> {
                        localSortOrder = input.decodeIntElement(descriptor, 3)
                        seenMask0 = seenMask0 or 8
                    }
                    else -> throw UnknownFieldException(index)
                }
                index = input.decodeElementIndex(descriptor)
            }
        }
        readAll()
        input.endStructure(descriptor)
        // Example: input holding only code and sortOrder leaves the mask at 1 or 8 = 9, so labels
        // becomes LabelsDto() and envelopeKind stays null.
        return GroupDto(seenMask0, localCode, localLabels, localEnvelopeKind, localSortOrder)
    }
    /**
     * Serializers are listed in descriptor index order and match the type used for each element
     * above.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(String.serializer(), LabelsDtoSerializer, String.serializer().nullable, Int.serializer())
    }
}
