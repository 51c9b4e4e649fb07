package app.finance

/** 账户：现金流出入账所在的「口袋」。 */
data class MoneyAccount(
    val id: Long,
    val name: String,
    val kind: AccountKind,
    val currencyCode: String,
    val openingBalanceMinor: Long,
    val active: Boolean,
    /** 非空 ⇒ 共享账户的远端 id；空 ⇒ 纯本机。 */
    val sharedRemoteId: String? = null
)
