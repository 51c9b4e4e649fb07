/*
 * Holds the inputs for a new account as one immutable value; none of its four fields is nullable.
 */
package app.model

import app.finance.AccountKind

data class NewMoneyAccount(
    val name: String,
    val kind: AccountKind,
    val currencyCode: String,
    val openingBalanceMinor: Long,
)
