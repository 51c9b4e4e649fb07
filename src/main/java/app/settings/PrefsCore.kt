package app.settings

/** Noyau des préférences : devises, code, code utilisateur, parrain et pays. */
data class PrefsCore(
    val currencies: List<Currency>,
    val code: String,
    val userCode: String?,
    val sponsor: String?,
    val country: String,
)
