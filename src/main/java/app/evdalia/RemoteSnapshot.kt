/*
 * Groups a remote group with its members, contacts and ownOnly flag.
 */
package app.evdalia

data class RemoteSnapshot(
    val group: RemoteGroup,
    val members: List<RemoteMember>,
    val contacts: Map<String, String?>?,
    val ownOnly: Boolean,
)
