/*
 * Converts SeasonEventDto using a three-element descriptor ordered month, kind, labels.
 * deserialize fills nullable locals from whichever indexes the decoder reports and replaces
 * missing ones with the class defaults. serialize writes only non-default elements unless defaults
 * are requested. Labels are handled by LabelsDtoSerializer.
 */
package catalog

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object SeasonEventDtoSerializer: GeneratedSerializer<SeasonEventDto> {
   override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.talrara.gestionfinancesperso.data.catalog.CatalogJson.SeasonEventDto", this, 3).apply {
      addElement("month", true)
      addElement("kind", true)
      addElement("labels", true)
   }
   /**
    * Serializer order follows descriptor indexes 0 to 2.
    */
   override fun childSerializers(): Array<KSerializer<*>> = arrayOf(IntSerializer, StringSerializer, LabelsDtoSerializer)
   override fun deserialize(decoder: Decoder): SeasonEventDto {
      val composite = decoder.beginStructure(descriptor)
      var month: Int? = null
      var kind: String? = null
      var labels: LabelsDto? = null
      mainLoop@ while (true) {
         when (val decodeElementIndex = composite.decodeElementIndex(descriptor)) {
            0 -> {
               month = composite.decodeIntElement(descriptor, 0)
               continue
            }
            1 -> {
               kind = composite.decodeStringElement(descriptor, 1)
               continue
            }
            2 -> {
               // Nested labels go through LabelsDtoSerializer, so a labels object missing fr
               // decodes with an empty French label.
               labels = composite.decodeSerializableElement(descriptor, 2, LabelsDtoSerializer, labels)
               continue
            }
            // Reading stops on DECODE_DONE; an index beyond 2 raises UnknownFieldException.
            CompositeDecoder.DECODE_DONE -> break
            else -> throw UnknownFieldException(decodeElementIndex)
         }
      }
      composite.endStructure(descriptor)
      // An input with only kind yields month 0 and LabelsDto().
      return SeasonEventDto(
         month = month ?: 0,
         kind = kind ?: "",
         labels = labels ?: LabelsDto(),
      )
   }
   override fun serialize(
      encoder: Encoder,
      `value`: SeasonEventDto,
   ) {
      with(encoder.beginStructure(descriptor)) {
         // Month 0 is the default, so an event in month 0 is not written and reads back as 0
         // anyway; month 3 is written.
         if (shouldEncodeElementDefault(descriptor, 0) || `value`.month != 0) {
            encodeIntElement(descriptor, 0, value.month)
         }
         if (shouldEncodeElementDefault(descriptor, 1) || `value`.kind != "") {
            encodeStringElement(descriptor, 1, value.kind)
         }
         // Labels equal to LabelsDto() are skipped under the same default rule.
         if (shouldEncodeElementDefault(descriptor, 2) || `value`.labels != LabelsDto()) {
            encodeSerializableElement(descriptor, 2, LabelsDtoSerializer, value.labels)
         }
         endStructure(descriptor)
      }
   }
}
