package account

import app.flow.UserProfile

/** Everything the Account screen renders, as one immutable snapshot. */
internal data class AccountUiState(
    val signedIn: Boolean,
    val profile: UserProfile,
    val daysRemaining: Int?,
    val countries: List<Country>,
    val form: AccountForm,
    val busy: Boolean,
    val error: String?,
    val justSignedIn: Boolean,
    val justSignedOut: Boolean,
)
