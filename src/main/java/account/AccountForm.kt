package account

/** The in-progress form the user is editing: a snapshot, not live state. */
internal data class AccountForm(
    val mode: AccountMode = AccountMode.CREATE,
    val firstName: String = "",
    val lastName: String = "",
    val email: String = "",
    val password: String = "",
    val phoneCountryIso2: String = "",
    val phoneNationalDigits: String = "",
)
