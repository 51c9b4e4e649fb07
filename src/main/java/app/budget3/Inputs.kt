/*
 * Holds four lists of budget signals as one value, with equality, hashing and text all built from
 * the four lists, so holders with equal lists compare and hash alike.
 */
package app.budget3

class Inputs(val commitments: List<CommittedPaymentQualification>, val expected: List<CommitmentIncome>, val received: List<PaymentReceivedSignal>, val dismissed: List<CommittedPaymentValidation>) { override fun equals(other: Any?): Boolean { if (this === other) return true; if (other !is Inputs) return false; if (commitments != other.commitments) return false; if (expected != other.expected) return false; if (received != other.received) return false; if (dismissed != other.dismissed) return false; return true }

    /**
     * Folds each list's hash in with the multiplier 31, in the same field order that equals
     * checks.
     */
    override fun hashCode(): Int { var result = commitments.hashCode(); result = 31 * result + expected.hashCode(); result = 31 * result + received.hashCode(); result = 31 * result + dismissed.hashCode(); return result }

    override fun toString(): String { return "Inputs(commitments=$commitments, expected=$expected, received=$received, dismissed=$dismissed)" } }
