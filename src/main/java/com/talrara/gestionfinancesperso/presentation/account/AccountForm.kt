/*
 * Holds the account form's inputs; the defaults give an empty CREATE-mode form, with the phone
 * split into a country code and national digits.
 */
package com.talrara.gestionfinancesperso.presentation.account

data class AccountForm(
    val mode: AccountMode = AccountMode.CREATE,
    val firstName: String = "",
    val lastName: String = "",
    val email: String = "",
    val password: String = "",
    val phoneCountryIso2: String = "",
    val phoneNationalDigits: String = "",
)
