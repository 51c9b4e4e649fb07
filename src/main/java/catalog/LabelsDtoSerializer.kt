/*
 * Converts LabelsDto to and from a structured format by hand. The descriptor lists the two
 * optional elements by index. deserialize reads whichever indexes the decoder reports into
 * nullable locals and then applies the class defaults. serialize writes an element only when it
 * differs from its default or the encoder asks for defaults. Element indexes in the descriptor,
 * childSerializers and both methods must stay in the same order.
 */
package catalog

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object LabelsDtoSerializer: GeneratedSerializer<LabelsDto> {
   override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.talrara.gestionfinancesperso.data.catalog.CatalogJson.LabelsDto", this, 2).apply {
      // The true flag marks each element optional, so input without it still decodes.
      addElement("fr", true)
      addElement("en", true)
   }
   override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer, StringSerializer.nullable)
   override fun deserialize(decoder: Decoder): LabelsDto {
      val composite = decoder.beginStructure(descriptor)
      var fr: String? = null
      var en: String? = null
      mainLoop@ while (true) {
         when (val decodeElementIndex = composite.decodeElementIndex(descriptor)) {
            0 -> {
               fr = composite.decodeStringElement(descriptor, 0)
               continue
            }
            1 -> {
               en = composite.decodeNullableSerializableElement(descriptor, 1, StringSerializer, en)
               continue
            }
            CompositeDecoder.DECODE_DONE -> break
            else -> throw UnknownFieldException(decodeElementIndex)
         }
      }
      composite.endStructure(descriptor)
      // An absent fr becomes empty; for example, input holding only en = "Hi" yields LabelsDto("",
      // "Hi").
      return LabelsDto(
         fr = fr ?: "",
         en = en,
      )
   }
   override fun serialize(
      encoder: Encoder,
      `value`: LabelsDto,
   ) {
      with(encoder.beginStructure(descriptor)) {
         // With defaults off, LabelsDto() writes no elements at all.
         if (shouldEncodeElementDefault(descriptor, 0) || `value`.fr != "") {
            encodeStringElement(descriptor, 0, value.fr)
         }
         if (shouldEncodeElementDefault(descriptor, 1) || `value`.en != null) {
            encodeNullableSerializableElement(descriptor, 1, StringSerializer, value.en)
         }
         endStructure(descriptor)
      }
   }
}
