/*
 * Records one money entry with its amount, currency, category, source, scope, times and optional
 * links to other records.
 */
package app.finance

/**
 * Only id, amount, currency, category, source, scope and the occurrence and creation times are
 * required; the other eight fields may be null.
 */
data class MoneyTransaction(
    val id: Long,
    val amountMinor: Long,
    val currencyCode: String,
    val categoryId: Long,
    val note: String?,
    val occurredAtEpochMs: Long,
    val createdAtEpochMs: Long,
    val source: EntrySource,
    val ledgerScope: LedgerScope,
    val splitGroupId: String?,
    val budgetLineId: Long?,
    val accountId: Long?,
    val transferPairId: String?,
    val commitmentId: Long?,
    val attachmentUri: String?,
    val updatedAtEpochMs: Long?,
)
