/*
 * Converts ChargeDto to and from any kotlinx.serialization format as five optional elements with
 * indices 0 to 4. The descriptor, childSerializers and both methods share this numbering, so
 * changing one means changing all. Serialization skips any field equal to its default unless the
 * encoder requests defaults. Deserialization sets one bit per element seen and substitutes
 * defaults for the rest when building the result.
 */
package catalog

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
object ChargeDtoSerializer : GeneratedSerializer<ChargeDto> {
  /**
   * Element order defines indices 0 to 4; optional and sortOrder are primitive Boolean and Int
   * elements.
   */
  override val descriptor: SerialDescriptor =
      buildClassSerialDescriptor("com.example.gestionfinancesperso.data.catalog.CatalogJson.ChargeDto") {
        element("code", String.serializer().descriptor, isOptional = true)
        element("categoryCode", String.serializer().descriptor, isOptional = true)
        element("optional", Boolean.serializer().descriptor, isOptional = true)
        element("sortOrder", Int.serializer().descriptor, isOptional = true)
        element("labels", LabelsDto.serializer().descriptor, isOptional = true)
      }

  /**
   * Same order as the descriptor; none of the entries is nullable.
   */
  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
      String.serializer(),
      String.serializer(),
      Boolean.serializer(),
      Int.serializer(),
      LabelsDto.serializer()
  )

  /**
   * Each check repeats a default literal: empty strings, false, 0 and a new LabelsDto. The
   * literals must agree with ChargeDto's defaults, or defaults get written and changed values
   * dropped.
   */
  override fun serialize(encoder: Encoder, `value`: ChargeDto) {
    val descriptor_ = descriptor
    val output = encoder.beginStructure(descriptor_)
    val explicitCode = output.shouldEncodeElementDefault(descriptor_, 0)
    if (explicitCode || value.code != "") {
      output.encodeStringElement(descriptor_, 0, value.code)
    }

    val explicitCategoryCode = output.shouldEncodeElementDefault(descriptor_, 1)
    if (explicitCategoryCode || value.categoryCode != "") {
      output.encodeStringElement(descriptor_, 1, value.categoryCode)
    }

    val explicitOptional = output.shouldEncodeElementDefault(descriptor_, 2)
    // The default is false, so only true is written unless defaults are forced.
    if (explicitOptional || value.optional) {
      output.encodeBooleanElement(descriptor_, 2, value.optional)
    }

    val explicitSortOrder = output.shouldEncodeElementDefault(descriptor_, 3)
    if (explicitSortOrder || value.sortOrder != 0) {
      output.encodeIntElement(descriptor_, 3, value.sortOrder)
    }

    val explicitLabels = output.shouldEncodeElementDefault(descriptor_, 4)
    if (explicitLabels || value.labels != LabelsDto()) {
      output.encodeSerializableElement(descriptor_, 4, LabelsDto.serializer(), value.labels)
    }

    output.endStructure(descriptor_)
  }

  override fun deserialize(decoder: Decoder): ChargeDto {
    val descriptor_ = descriptor
    val composite = decoder.beginStructure(descriptor_)
    // Bit values 1, 2, 4, 8 and 16 mark elements 0 to 4.
    var bitMask = 0
    var code: String? = null
    var categoryCode: String? = null
    // Primitive locals start at their defaults rather than null, so the constructor call below
    // needs no !! for them.
    var optional = false
    var sortOrder = 0
    var labels: LabelsDto? = null
    var input = true
    while (input) {
      when (val element = composite.decodeElementIndex(descriptor_)) {
        0 -> {
          val decoded = composite.decodeStringElement(descriptor_, 0)
          bitMask = bitMask.or(1)
          code = decoded
        }
        1 -> {
          val decoded = composite.decodeStringElement(descriptor_, 1)
          bitMask = bitMask.or(2)
          categoryCode = decoded
        }
        2 -> {
          optional = composite.decodeBooleanElement(descriptor_, 2)
          bitMask = bitMask.or(4)
        }
        3 -> {
          sortOrder = composite.decodeIntElement(descriptor_, 3)
          bitMask = bitMask.or(8)
        }
        4 -> {
          val decoded = composite.decodeSerializableElement(descriptor_, 4, LabelsDto.serializer(), labels)
          bitMask = bitMask.or(16)
          labels = decoded
        }
        // Indices beyond 4 fall through to UnknownFieldException.
        CompositeDecoder.DECODE_DONE -> input = false
        else -> throw UnknownFieldException(element)
      }
    }

    composite.endStructure(descriptor_)
    // Positional arguments follow element order. Input {"optional":true,"sortOrder":3} gives mask
    // 4 or 8 = 12, so code and categoryCode become empty strings and labels a new LabelsDto.
    return ChargeDto(
        if (bitMask.and(1) == 0) "" else code!!,
        if (bitMask.and(2) == 0) "" else categoryCode!!,
        if (bitMask.and(4) == 0) false else optional,
        if (bitMask.and(8) == 0) 0 else sortOrder,
        if (bitMask.and(16) == 0) LabelsDto() else labels!!,
    )
  }
}
