/*
 * Selects whether the account form creates a new account or signs in.
 */
package com.talrara.gestionfinancesperso.presentation.account

enum class AccountMode { CREATE, SIGN_IN }
