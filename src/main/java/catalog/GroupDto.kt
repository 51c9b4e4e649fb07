/*
 * Holds one catalog group as a serializable record whose every field has a default, plus a
 * constructor taking a presence bitmask (1 code, 2 labels, 4 envelopeKind, 8 sortOrder) filled by
 * GroupDtoSerializer.
 */
package catalog

import kotlinx.serialization.Serializable

@Serializable
data class GroupDto(
    val code: String = "",
    val labels: LabelsDto = LabelsDto(),
    val envelopeKind: String? = null,
    val sortOrder: Int = 0
) {
    // Fields whose bit is missing from seenMask keep their defaults
    constructor(seenMask: Int, code: String?, labels: LabelsDto?, envelopeKind: String?, sortOrder: Int) : this(
        if ((seenMask and 1) == 0) "" else code!!,
        if ((seenMask and 2) == 0) LabelsDto() else labels!!,
        if ((seenMask and 4) == 0) null else envelopeKind,
        if ((seenMask and 8) == 0) 0 else sortOrder
    )
}
