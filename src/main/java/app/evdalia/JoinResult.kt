/*
 * Carries a nullable group, a nullable member id and a pending flag.
 */
package app.evdalia

data class JoinResult(
    val group: RemoteGroup?,
    val memberId: String?,
    val pending: Boolean,
)
