/*
 * Pairs a user's code with an optional sponsor code.
 */
package app.evdalia

data class AccountCode(val userCode: String, val sponsorCode: String?)
