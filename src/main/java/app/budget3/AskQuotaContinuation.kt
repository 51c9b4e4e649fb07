/*
 * Two private function objects select a week of transactions: the first tests in-memory
 * TransactionRow values, the second runs a query over a g5.a_2 connection and builds a
 * TransactionEntity per result row. They share no state; each reads only its constructor bounds.
 */
package app.budget3

import app.finance.TransactionRow
import app.finance.TransactionType
import com.talrara.gestionfinancesperso.data.local.entity.TransactionEntity
import app.core.i8_2

/** Keeps positive expenses in [currencyFilter] between [weekStart] and [today], excluding transfers and splits. */
private class AskQuotaContinuation(
    val currencyFilter: String,
    val weekStart: Long,
    val today: Long,
) : (TransactionRow) -> Boolean {
    override fun invoke(row: TransactionRow): Boolean {
        val tx = row.transaction
        // All six conditions must hold, so a row with amountMinor 0 is dropped, and one dated
        // exactly at today is kept because the range includes both ends.
        return row.category.type == TransactionType.EXPENSE &&
            tx.transferPairId == null &&
            tx.splitGroupId == null &&
            tx.currencyCode == currencyFilter &&
            tx.occurredAtEpochMs in weekStart..today &&
            tx.amountMinor > 0
    }
}

/**
 * Returns every transaction in the window whatever its type, currency, sign, transfer or split, so
 * the predicate's rules are left to whoever consumes the list.
 */
private class AskQuotaContinuation2(
    val weekStart: Long,
    val today: Long,
    val scopeFilter: String,
) : (g5.a_2) -> List<TransactionEntity> {
    override fun invoke(connection: g5.a_2): List<TransactionEntity> {
        // The upper bound is exclusive here, unlike the predicate; id descending orders rows with
        // equal timestamps, and the scope value appears twice so 'ALL' matches every ledgerScope
        // while any other value matches only equal ones.
        val sql = """
        SELECT * FROM transactions
        WHERE occurredAtEpochMs >= ? AND occurredAtEpochMs < ?
          AND (? = 'ALL' OR ledgerScope = ?)
        ORDER BY occurredAtEpochMs DESC, id DESC
        """
        val st = connection.S(sql)
        val out = ArrayList<TransactionEntity>()
        try {
            st.e(1, weekStart)
            st.e(2, today)
            st.y(3, scopeFilter)
            st.y(4, scopeFilter)
            val ic = i8_2.c(st, "id")
            val ac = i8_2.c(st, "amountMinor")
            val cc = i8_2.c(st, "currencyCode")
            val catc = i8_2.c(st, "categoryId")
            val noc = i8_2.c(st, "note")
            val oc = i8_2.c(st, "occurredAtEpochMs")
            val cr = i8_2.c(st, "createdAtEpochMs")
            val sc = i8_2.c(st, "source")
            val lc = i8_2.c(st, "ledgerScope")
            val spc = i8_2.c(st, "splitGroupId")
            val bdc = i8_2.c(st, "budgetLineId")
            val acc = i8_2.c(st, "accountId")
            val tpc = i8_2.c(st, "transferPairId")
            val coc = i8_2.c(st, "commitmentId")
            val attc = i8_2.c(st, "attachmentUri")
            val upd = i8_2.c(st, "updatedAtEpochMs")
            while (st.J()) {
                val id = st.getLong(ic)
                val amountMinor = st.getLong(ac)
                val currencyCode = st.l(cc)
                val categoryId = st.getLong(catc)
                // Nullable columns go through isNull first so SQL NULL becomes Kotlin null;
                // amount, currency, category, occurred and created times, source and scope are
                // read without that check.
                val note = if (st.isNull(noc)) null else st.l(noc)
                val occurredAtEpochMs = st.getLong(oc)
                val createdAtEpochMs = st.getLong(cr)
                val source = st.l(sc)
                val ledgerScope = st.l(lc)
                val splitGroupId = if (st.isNull(spc)) null else st.l(spc)
                val budgetLineId = if (st.isNull(bdc)) null else st.getLong(bdc)
                val accountId = if (st.isNull(acc)) null else st.getLong(acc)
                val transferPairId = if (st.isNull(tpc)) null else st.l(tpc)
                val commitmentId = if (st.isNull(coc)) null else st.getLong(coc)
                val attachmentUri = if (st.isNull(attc)) null else st.l(attc)
                val updatedAtEpochMs = if (st.isNull(upd)) null else st.getLong(upd)
                out.add(TransactionEntity(id, amountMinor, currencyCode, categoryId, note, occurredAtEpochMs, createdAtEpochMs, source, ledgerScope, splitGroupId, budgetLineId, accountId, transferPairId, commitmentId, attachmentUri, updatedAtEpochMs))
            }
        } finally {
            // Closing in finally covers every path, including a read that throws; with no matching
            // row the method returns an empty list.
            st.close()
        }
        return out
    }
}
