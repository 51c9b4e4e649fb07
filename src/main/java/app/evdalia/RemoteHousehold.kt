/*
 * Household from the server: invite code, owner and member user ids.
 */
package app.evdalia

data class RemoteHousehold(
  val id: String,
  val inviteCode: String,
  val ownerUid: String,
  val memberUids: List<String>,
  val name: String,
)
