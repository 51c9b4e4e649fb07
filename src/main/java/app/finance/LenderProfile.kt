package app.finance

/** Lender metadata: lender type, interest basis and whether the rate is known. */
data class LenderProfile(
    val lenderType: LenderType,
    val interestBasis: InterestBasis,
    /** Whether the interest rate is known. */
    val rateKnown: Boolean,
) {
    /**
     * Prints the label "Profile" rather than the data class name LenderProfile.
     */
    override fun toString(): String =
        "Profile(lenderType=$lenderType, interestBasis=$interestBasis, rateKnown=$rateKnown)"
}
