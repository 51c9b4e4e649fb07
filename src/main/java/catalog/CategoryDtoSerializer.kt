/*
 * Converts CategoryDto to and from any kotlinx.serialization format as six optional elements with
 * indices 0 to 5. The descriptor fixes those indices, and childSerializers lists one serializer
 * per index in the same order. Both serialize and deserialize address elements only by these
 * numbers, so all three must stay aligned. Encoding leaves out a field equal to its default unless
 * the format asks for defaults. Decoding records in a bit mask which indices arrived and fills the
 * rest with the same defaults.
 */
package catalog

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
object CategoryDtoSerializer : GeneratedSerializer<CategoryDto> {
  /**
   * The order of the elements here sets indices 0 to 5 used below; marking each one optional lets
   * input omit any of them.
   */
  override val descriptor: SerialDescriptor =
      buildClassSerialDescriptor("com.example.gestionfinancesperso.data.catalog.CatalogJson.CategoryDto") {
        element("code", String.serializer().descriptor, isOptional = true)
        element("kind", String.serializer().descriptor, isOptional = true)
        element("group", String.serializer().nullable.descriptor, isOptional = true)
        element("tier", String.serializer().descriptor, isOptional = true)
        element("icon", String.serializer().descriptor, isOptional = true)
        element("labels", LabelsDto.serializer().descriptor, isOptional = true)
      }

  /**
   * Must follow the descriptor's order index for index; group is the only nullable entry.
   */
  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
      String.serializer(),
      String.serializer(),
      String.serializer().nullable,
      String.serializer(),
      String.serializer(),
      LabelsDto.serializer()
  )

  /**
   * A field is written only if shouldEncodeElementDefault returns true or the value differs from
   * the literal in its check, so those literals must equal CategoryDto's defaults; e.g.
   * CategoryDto(code = "food") under an encoder that skips defaults writes only code.
   */
  override fun serialize(encoder: Encoder, `value`: CategoryDto) {
    val descriptor_ = descriptor
    val output = encoder.beginStructure(descriptor_)
    val explicitCode = output.shouldEncodeElementDefault(descriptor_, 0)
    if (explicitCode || value.code != "") {
      output.encodeStringElement(descriptor_, 0, value.code)
    }

    val explicitKind = output.shouldEncodeElementDefault(descriptor_, 1)
    if (explicitKind || value.kind != "EXPENSE") {
      output.encodeStringElement(descriptor_, 1, value.kind)
    }

    val explicitGroup = output.shouldEncodeElementDefault(descriptor_, 2)
    // A null group is written, as an explicit null, only when the encoder requests defaults.
    if (explicitGroup || value.group != null) {
      output.encodeNullableSerializableElement(descriptor_, 2, String.serializer(), value.group)
    }

    val explicitTier = output.shouldEncodeElementDefault(descriptor_, 3)
    if (explicitTier || value.tier != "SECONDARY") {
      output.encodeStringElement(descriptor_, 3, value.tier)
    }

    val explicitIcon = output.shouldEncodeElementDefault(descriptor_, 4)
    if (explicitIcon || value.icon != "more") {
      output.encodeStringElement(descriptor_, 4, value.icon)
    }

    val explicitLabels = output.shouldEncodeElementDefault(descriptor_, 5)
    // Relies on LabelsDto equality against a new default instance to detect an unchanged labels
    // value.
    if (explicitLabels || value.labels != LabelsDto()) {
      output.encodeSerializableElement(descriptor_, 5, LabelsDto.serializer(), value.labels)
    }

    output.endStructure(descriptor_)
  }

  override fun deserialize(decoder: Decoder): CategoryDto {
    val descriptor_ = descriptor
    val composite = decoder.beginStructure(descriptor_)
    // Bit n set means element n was present; input holding only code and tier gives 1 or 8 = 9.
    var bitMask = 0
    var code: String? = null
    var kind: String? = null
    var group: String? = null
    var tier: String? = null
    var icon: String? = null
    var labels: LabelsDto? = null
    var input = true
    while (input) {
      // A repeated key runs its branch again, so for string fields the last occurrence wins.
      when (val element = composite.decodeElementIndex(descriptor_)) {
        0 -> {
          val decoded = composite.decodeStringElement(descriptor_, 0)
          bitMask = bitMask.or(1)
          code = decoded
        }
        1 -> {
          val decoded = composite.decodeStringElement(descriptor_, 1)
          bitMask = bitMask.or(2)
          kind = decoded
        }
        2 -> {
          val decoded = composite.decodeNullableSerializableElement(descriptor_, 2, String.serializer(), group)
          bitMask = bitMask.or(4)
          group = decoded
        }
        3 -> {
          val decoded = composite.decodeStringElement(descriptor_, 3)
          bitMask = bitMask.or(8)
          tier = decoded
        }
        4 -> {
          val decoded = composite.decodeStringElement(descriptor_, 4)
          bitMask = bitMask.or(16)
          icon = decoded
        }
        5 -> {
          // The labels decoded so far, null the first time, is passed in as the previous value.
          val decoded = composite.decodeSerializableElement(descriptor_, 5, LabelsDto.serializer(), labels)
          bitMask = bitMask.or(32)
          labels = decoded
        }
        // Any index outside 0 to 5 reaches the else branch and raises UnknownFieldException.
        CompositeDecoder.DECODE_DONE -> input = false
        else -> throw UnknownFieldException(element)
      }
    }

    composite.endStructure(descriptor_)
    // Arguments go by position in element order. The !! cannot fail, since a set bit means the
    // variable holds a decoded non-null value. With mask 9, kind becomes EXPENSE, group null, icon
    // more and labels a new LabelsDto. An explicit null group sets bit 4 and still yields null.
    return CategoryDto(
        if (bitMask.and(1) == 0) "" else code!!,
        if (bitMask.and(2) == 0) "EXPENSE" else kind!!,
        if (bitMask.and(4) == 0) null else group,
        if (bitMask.and(8) == 0) "SECONDARY" else tier!!,
        if (bitMask.and(16) == 0) "more" else icon!!,
        if (bitMask.and(32) == 0) LabelsDto() else labels!!,
    )
  }
}
