/*
 * Reads and writes PriorityDto through a five-element descriptor whose indexes 0 to 4 match code,
 * categoryCodes, fundsInvestment, sortOrder and labels. Decoding collects each element the decoder
 * reports into a nullable local, then substitutes the data class defaults for any left null.
 * Encoding skips each element equal to its default unless the encoder requests defaults. The list
 * element uses the lazily built serializer stored at index 1 of PriorityDto.serializers. Labels
 * are delegated to LabelsDtoSerializer, so nested label objects follow that serializer's rules.
 */
package catalog

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object PriorityDtoSerializer: GeneratedSerializer<PriorityDto> {
   override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.talrara.gestionfinancesperso.data.catalog.CatalogJson.PriorityDto", this, 5).apply {
      addElement("code", true)
      addElement("categoryCodes", true)
      addElement("fundsInvestment", true)
      addElement("sortOrder", true)
      addElement("labels", true)
   }
   /**
    * Order must match the descriptor indexes. Index 1 is the only non-null slot of
    * PriorityDto.serializers, so the !! holds as long as that array keeps its layout.
    */
   override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer, PriorityDto.serializers[1]!!.value, BooleanSerializer, IntSerializer, LabelsDtoSerializer)
   override fun deserialize(decoder: Decoder): PriorityDto {
      val composite = decoder.beginStructure(descriptor)
      var code: String? = null
      var categoryCodes: List<String>? = null
      var fundsInvestment: Boolean? = null
      var sortOrder: Int? = null
      var labels: LabelsDto? = null
      mainLoop@ while (true) {
         when (val decodeElementIndex = composite.decodeElementIndex(descriptor)) {
            0 -> {
               code = composite.decodeStringElement(descriptor, 0)
               continue
            }
            1 -> {
               categoryCodes = composite.decodeSerializableElement(descriptor, 1, PriorityDto.serializers[1]!!.value, categoryCodes)
               continue
            }
            2 -> {
               fundsInvestment = composite.decodeBooleanElement(descriptor, 2)
               continue
            }
            3 -> {
               sortOrder = composite.decodeIntElement(descriptor, 3)
               continue
            }
            4 -> {
               labels = composite.decodeSerializableElement(descriptor, 4, LabelsDtoSerializer, labels)
               continue
            }
            // The loop ends only on DECODE_DONE; any index outside 0 to 4 throws
            // UnknownFieldException.
            CompositeDecoder.DECODE_DONE -> break
            else -> throw UnknownFieldException(decodeElementIndex)
         }
      }
      composite.endStructure(descriptor)
      // Missing elements fall back to defaults; for example, input with only sortOrder = 2 gives
      // code "", no category codes, fundsInvestment false and empty labels.
      return PriorityDto(
         code = code ?: "",
         categoryCodes = categoryCodes ?: emptyList(),
         fundsInvestment = fundsInvestment ?: false,
         sortOrder = sortOrder ?: 0,
         labels = labels ?: LabelsDto(),
      )
   }
   override fun serialize(
      encoder: Encoder,
      `value`: PriorityDto,
   ) {
      with(encoder.beginStructure(descriptor)) {
         if (shouldEncodeElementDefault(descriptor, 0) || `value`.code != "") {
            encodeStringElement(descriptor, 0, value.code)
         }
         if (shouldEncodeElementDefault(descriptor, 1) || `value`.categoryCodes != emptyList<String>()) {
            encodeSerializableElement(descriptor, 1, PriorityDto.serializers[1]!!.value, value.categoryCodes)
         }
         // A Boolean whose default is false is written only when true or when defaults are forced.
         if (shouldEncodeElementDefault(descriptor, 2) || `value`.fundsInvestment) {
            encodeBooleanElement(descriptor, 2, value.fundsInvestment)
         }
         if (shouldEncodeElementDefault(descriptor, 3) || `value`.sortOrder != 0) {
            encodeIntElement(descriptor, 3, value.sortOrder)
         }
         // Labels are compared by data class equality, so labels equal to LabelsDto() are omitted
         // just like an absent value.
         if (shouldEncodeElementDefault(descriptor, 4) || `value`.labels != LabelsDto()) {
            encodeSerializableElement(descriptor, 4, LabelsDtoSerializer, value.labels)
         }
         endStructure(descriptor)
      }
   }
}
