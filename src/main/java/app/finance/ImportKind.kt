package app.finance

/** What an annex scan imports: the member roster, a receipt, a contributions sheet, or one member's payment. */
enum class ImportKind { ROSTER, RECEIPT, CONTRIBUTIONS, ONE }
