package app.finance

/** 信贷：一笔在还的贷款。本金+利率+年限+首还日。
 *  利率用年化基点（bp，1% = 100bp）整数存；其余金额皆整数最小单位。 */
data class Credit(
    val id: Long = 0L,
    val bankName: String,
    val principalMinor: Long,
    val annualRateBps: Int,
    val termMonths: Int,
    val firstDueEpochMs: Long,
    val currencyCode: String,
    val source: CreditSource,
    val createdAtEpochMs: Long = 0L,
    /** 实拿到手金额（最小单位）；缺省 null。 */
    val receivedMinor: Long? = null,
    /** 有效年利率（bp）+ 是否推算。 */
    val effectiveRateBps: Int? = null,
    val rateEstimated: Boolean = false,
    /** 放贷方性质 + 计息基准。 */
    val lenderType: LenderType = LenderType.BANK,
    val interestBasis: InterestBasis = InterestBasis.ANNUAL,
    /** 融资性质，默认 UNSPECIFIED。 */
    val financing: FinancingType = FinancingType.UNSPECIFIED
)
