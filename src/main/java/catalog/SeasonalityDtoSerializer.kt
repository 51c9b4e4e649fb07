/*
 * Converts SeasonalityDto, whose two list elements, months and events, use lazily built list
 * serializers from SeasonalityDto.serializers. Because that array is typed as
 * Lazy<KSerializer<*>>, each use casts to the concrete list serializer type, and the file-wide
 * suppression silences the unchecked-cast warning. Missing lists decode as empty. Empty lists are
 * written only when the encoder asks for defaults.
 */
@file:Suppress("UNCHECKED_CAST")

package catalog

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object SeasonalityDtoSerializer: GeneratedSerializer<SeasonalityDto> {
   override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.talrara.gestionfinancesperso.data.catalog.CatalogJson.SeasonalityDto", this, 2).apply {
      addElement("months", true)
      addElement("events", true)
   }
   /**
    * Entries 0 and 1 of the companion array line up with the months and events indexes.
    */
   override fun childSerializers(): Array<KSerializer<*>> = arrayOf(SeasonalityDto.serializers[0].value, SeasonalityDto.serializers[1].value)
   override fun deserialize(decoder: Decoder): SeasonalityDto {
      val composite = decoder.beginStructure(descriptor)
      var months: List<String>? = null
      var events: List<SeasonEventDto>? = null
      mainLoop@ while (true) {
         when (val decodeElementIndex = composite.decodeElementIndex(descriptor)) {
            0 -> {
               months = composite.decodeSerializableElement(descriptor, 0, SeasonalityDto.serializers[0].value as KSerializer<List<String>>, months)
               continue
            }
            1 -> {
               // Each event item is decoded by the list serializer built on
               // SeasonEventDto.serializer(), so event defaults apply per item.
               events = composite.decodeSerializableElement(descriptor, 1, SeasonalityDto.serializers[1].value as KSerializer<List<SeasonEventDto>>, events)
               continue
            }
            CompositeDecoder.DECODE_DONE -> break
            else -> throw UnknownFieldException(decodeElementIndex)
         }
      }
      composite.endStructure(descriptor)
      // For example, input with months only yields an empty events list.
      return SeasonalityDto(
         months = months ?: emptyList(),
         events = events ?: emptyList(),
      )
   }
   override fun serialize(
      encoder: Encoder,
      `value`: SeasonalityDto,
   ) {
      with(encoder.beginStructure(descriptor)) {
         // Lists are compared by list equality, so any empty list is omitted unless defaults are
         // forced.
         if (shouldEncodeElementDefault(descriptor, 0) || `value`.months != emptyList<String>()) {
            encodeSerializableElement(descriptor, 0, SeasonalityDto.serializers[0].value as KSerializer<List<String>>, value.months)
         }
         if (shouldEncodeElementDefault(descriptor, 1) || `value`.events != emptyList<SeasonEventDto>()) {
            encodeSerializableElement(descriptor, 1, SeasonalityDto.serializers[1].value as KSerializer<List<SeasonEventDto>>, value.events)
         }
         endStructure(descriptor)
      }
   }
}
