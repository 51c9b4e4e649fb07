/*
 * Bundles one Commitment, held as keep, with a list of its duplicates.
 */
package app.budget3

import app.finance.Commitment

internal data class CommitmentGroup(val keep: Commitment, val duplicates: List<Commitment>)
