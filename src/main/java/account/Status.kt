/*
 * Holds the action status: busy, error, and one-shot sign-in/out flags; defaults mean idle.
 */
package account

internal data class Status(
  val busy: Boolean = false,
  val error: String? = null,
  val justSignedIn: Boolean = false,
  val justSignedOut: Boolean = false,
)
