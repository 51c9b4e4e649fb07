package app.settings

// ========================================================================================
// Préférences (profil persisté) regroupées en un seul état.
// ========================================================================================
data class PrefsBundle(
    val currencies: List<Currency>,
    val code: String,
    val userCode: String?,
    val sponsor: String?,
    val country: String,
    val countries: List<String>,
    val accounts: List<String>,
    val categories: List<Category>,
)
