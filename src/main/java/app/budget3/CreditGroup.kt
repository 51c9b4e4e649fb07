/*
 * Bundles one Credit, held as keep, with a list of its duplicates.
 */
package app.budget3

import app.finance.Credit

internal data class CreditGroup(val keep: Credit, val duplicates: List<Credit>)
