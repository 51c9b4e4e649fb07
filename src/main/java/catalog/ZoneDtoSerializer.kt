/*
 * Converts ZoneDto to and from any kotlinx.serialization format as seven optional elements with
 * indices 0 to 6, including two string lists and a nullable SeasonalityDto. The descriptor and
 * childSerializers define the same index order, and both methods fetch the list serializers from
 * childSerializers by position. Encoding omits fields that equal their defaults unless the encoder
 * asks for them. Decoding sets bit 1 shl n for each element n read and builds ZoneDto with
 * defaults for missing ones.
 */
package catalog

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
object ZoneDtoSerializer : GeneratedSerializer<ZoneDto> {
  /**
   * Element order sets indices 0 to 6; countries and currencies are lists of strings and
   * seasonality is nullable.
   */
  override val descriptor: SerialDescriptor =
      buildClassSerialDescriptor("com.example.gestionfinancesperso.data.catalog.CatalogJson.ZoneDto") {
        element("code", String.serializer().descriptor, isOptional = true)
        element("labels", LabelsDto.serializer().descriptor, isOptional = true)
        element("countries", ListSerializer(String.serializer()).descriptor, isOptional = true)
        element("currencies", ListSerializer(String.serializer()).descriptor, isOptional = true)
        element("isDefault", Boolean.serializer().descriptor, isOptional = true)
        element("sortOrder", Int.serializer().descriptor, isOptional = true)
        element("seasonality", SeasonalityDto.serializer().nullable.descriptor, isOptional = true)
      }

  /**
   * Slots 2 and 3 must remain ListSerializer(String.serializer()), because both methods cast them
   * to that type.
   */
  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
      String.serializer(),
      LabelsDto.serializer(),
      ListSerializer(String.serializer()),
      ListSerializer(String.serializer()),
      Boolean.serializer(),
      Int.serializer(),
      SeasonalityDto.serializer().nullable
  )

  @Suppress("UNCHECKED_CAST")
  override fun serialize(encoder: Encoder, `value`: ZoneDto) {
    val descriptor_ = descriptor
    val output = encoder.beginStructure(descriptor_)
    // A fresh array is taken here so that indices 2 and 3 can be cast to list serializers below.
    val serializers = this.childSerializers()
    val explicitCode = output.shouldEncodeElementDefault(descriptor_, 0)
    if (explicitCode || value.code != "") {
      output.encodeStringElement(descriptor_, 0, value.code)
    }

    val explicitLabels = output.shouldEncodeElementDefault(descriptor_, 1)
    if (explicitLabels || value.labels != LabelsDto()) {
      output.encodeSerializableElement(descriptor_, 1, LabelsDto.serializer(), value.labels)
    }

    val explicitCountries = output.shouldEncodeElementDefault(descriptor_, 2)
    // List equality compares contents, so any empty countries list counts as the default and is
    // skipped.
    if (explicitCountries || value.countries != emptyList<String>()) {
      output.encodeSerializableElement(descriptor_, 2, serializers[2] as KSerializer<List<String>>, value.countries)
    }

    val explicitCurrencies = output.shouldEncodeElementDefault(descriptor_, 3)
    if (explicitCurrencies || value.currencies != emptyList<String>()) {
      output.encodeSerializableElement(descriptor_, 3, serializers[3] as KSerializer<List<String>>, value.currencies)
    }

    val explicitIsDefault = output.shouldEncodeElementDefault(descriptor_, 4)
    // isDefault is written only when true unless defaults are requested.
    if (explicitIsDefault || value.isDefault) {
      output.encodeBooleanElement(descriptor_, 4, value.isDefault)
    }

    val explicitSortOrder = output.shouldEncodeElementDefault(descriptor_, 5)
    if (explicitSortOrder || value.sortOrder != 0) {
      output.encodeIntElement(descriptor_, 5, value.sortOrder)
    }

    val explicitSeasonality = output.shouldEncodeElementDefault(descriptor_, 6)
    // A null seasonality is omitted unless defaults are forced, in which case a null is written.
    if (explicitSeasonality || value.seasonality != null) {
      output.encodeNullableSerializableElement(descriptor_, 6, SeasonalityDto.serializer(), value.seasonality)
    }

    output.endStructure(descriptor_)
  }

  @Suppress("UNCHECKED_CAST")
  override fun deserialize(decoder: Decoder): ZoneDto {
    val descriptor_ = descriptor
    val composite = decoder.beginStructure(descriptor_)
    // Supplies the list serializers for indices 2 and 3, matching what serialize uses.
    val serializers = this.childSerializers()
    // Bits 1, 2, 4, 8, 16, 32 and 64 mark elements 0 to 6.
    var bitMask = 0
    var code: String? = null
    var labels: LabelsDto? = null
    var countries: List<String>? = null
    var currencies: List<String>? = null
    var isDefault = false
    var sortOrder = 0
    var seasonality: SeasonalityDto? = null
    var input = true
    while (input) {
      when (val element = composite.decodeElementIndex(descriptor_)) {
        0 -> {
          val decoded = composite.decodeStringElement(descriptor_, 0)
          bitMask = bitMask.or(1)
          code = decoded
        }
        1 -> {
          val decoded = composite.decodeSerializableElement(descriptor_, 1, LabelsDto.serializer(), labels)
          bitMask = bitMask.or(2)
          labels = decoded
        }
        2 -> {
          // The list read so far, null at first, is passed as the previous value; if the key
          // repeats, the returned list replaces it.
          val decoded = composite.decodeSerializableElement(descriptor_, 2, serializers[2] as KSerializer<List<String>>, countries)
          bitMask = bitMask.or(4)
          countries = decoded
        }
        3 -> {
          val decoded = composite.decodeSerializableElement(descriptor_, 3, serializers[3] as KSerializer<List<String>>, currencies)
          bitMask = bitMask.or(8)
          currencies = decoded
        }
        4 -> {
          isDefault = composite.decodeBooleanElement(descriptor_, 4)
          bitMask = bitMask.or(16)
        }
        5 -> {
          sortOrder = composite.decodeIntElement(descriptor_, 5)
          bitMask = bitMask.or(32)
        }
        6 -> {
          // A JSON null here sets bit 64 and leaves seasonality null, the same result as an absent
          // key.
          val decoded = composite.decodeNullableSerializableElement(descriptor_, 6, SeasonalityDto.serializer(), seasonality)
          bitMask = bitMask.or(64)
          seasonality = decoded
        }
        // Any index outside 0 to 6 raises UnknownFieldException.
        CompositeDecoder.DECODE_DONE -> input = false
        else -> throw UnknownFieldException(element)
      }
    }

    composite.endStructure(descriptor_)
    // Arguments follow element order. Input with code, countries and isDefault gives mask 1 or 4
    // or 16 = 21, so labels is a new LabelsDto, currencies empty, sortOrder 0 and seasonality
    // null. The !! on present elements cannot fail because each set bit follows an assignment of a
    // non-null decoded value.
    return ZoneDto(
        if (bitMask.and(1) == 0) "" else code!!,
        if (bitMask.and(2) == 0) LabelsDto() else labels!!,
        if (bitMask.and(4) == 0) emptyList() else countries!!,
        if (bitMask.and(8) == 0) emptyList() else currencies!!,
        if (bitMask.and(16) == 0) false else isDefault,
        if (bitMask.and(32) == 0) 0 else sortOrder,
        if (bitMask.and(64) == 0) null else seasonality,
    )
  }
}
