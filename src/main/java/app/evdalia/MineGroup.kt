package app.evdalia

/**
 * A evdalia visible to the signed-in user, with the user's member slot, parts and role in it.
 */
data class MineGroup(
    val group: RemoteGroup,
    val memberId: String?,
    val myParts: Int,
    val myRole: String,
)
