/*
 * Immutable snapshot of what the settings screen shows. It holds the currency and country choices,
 * version and user codes, premium and activation status, and the accounts and categories along
 * with their add-form drafts.
 */
package app.settings

import app.finance.Country
import app.finance.Currency2

data class SettingsUiState(
    val currencies: List<Currency2>,
    val countries: List<Country>,
    val selectedCode: String,
    val versionName: String,
    val versionCode: Long,
    val userCode: String?,
    val sponsorCode: String?,
    val countryCode: String,
    val selectedCountry: Country?,
    val premiumActive: Boolean,
    val payUrlMissing: Boolean,
    val activationDraft: String,
    val activationMessage: String?,
    val accounts: List<Account>,
    // Champs du formulaire d'ajout de compte.
    val draftAccountName: String,
    val draftAccountKind: String,
    val categories: List<PersonalCategory>,
    // Formulaire d'ajout de catégorie.
    val draftCategoryName: String,
    val draftCategoryExpense: Boolean,
)
