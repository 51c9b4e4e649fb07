/*
 * Immutable snapshot of what the settings screen shows: currency and country lists, version
 * details, referral codes, premium activation status and message, saved accounts and categories,
 * plus draft fields for new ones. Defaults give an empty screen with country "CG", account kind
 * "BANK" and expense categories preselected.
 */
package com.talrara.gestionfinancesperso.presentation.settings

import com.talrara.gestionfinancesperso.domain.model.Category
import com.talrara.gestionfinancesperso.domain.model.Country
import com.talrara.gestionfinancesperso.domain.model.Currency
import com.talrara.gestionfinancesperso.domain.model.MoneyAccount

/**
 * As a data class it gets generated equality and copy(), so one field can change while all others
 * are kept.
 */
data class SettingsUiState(
    val currencies: List<Currency> = emptyList(),
    val countries: List<Country> = emptyList(),
    val selectedCode: String = "",
    val versionName: String = "",
    val versionCode: Long = 0L,

    val userCode: String? = null,
    val sponsorCode: String? = null,

    val countryCode: String = "CG",
    val selectedCountry: Country? = null,

    val premiumActive: Boolean = false,
    val payUrlMissing: Boolean = false,
    val activationDraft: String = "",
    val activationMessage: String? = null,
    val accounts: List<MoneyAccount> = emptyList(),
    val draftAccountName: String = "",
    val draftAccountKind: String = "BANK",
    val categories: List<Category> = emptyList(),
    val draftCategoryName: String = "",
    val draftCategoryExpense: Boolean = true
)
