/*
 * Holds a user's name and contact fields and rebuilds the display strings from them on each read.
 */
package app.flow

data class UserProfile(
    val firstName: String = "",
    val lastName: String = "",
    val phoneE164: String = "",
    val email: String = ""
) {
    val fullName: String
        get() = listOf(firstName, lastName).filter { it.isNotBlank() }.joinToString(" ")

    /**
     * Takes the first letter of each name, e.g. " ana" and "lee" give "AL"; if both names are
     * blank, it falls back to the email's first character.
     */
    val initials: String
        get() = listOf(firstName, lastName)
            .mapNotNull { it.trim().firstOrNull()?.uppercaseChar() }
            .joinToString("")
            .ifBlank { email.firstOrNull()?.uppercase().orEmpty() }
}
