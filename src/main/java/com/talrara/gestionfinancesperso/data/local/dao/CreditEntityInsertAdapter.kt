/*
 * Binds a CreditEntity into an INSERT OR ABORT on the credits table, putting each field at the
 * position of its column in the statement's list, from 1 to 12. nullif(?, 0) turns an id of 0 into
 * NULL, so only a nonzero id is inserted as given.
 */
package com.talrara.gestionfinancesperso.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import com.talrara.gestionfinancesperso.data.local.entity.CreditEntity

class CreditEntityInsertAdapter() : EntityInsertAdapter<CreditEntity>() {
  protected override fun createQuery(): String =
      "INSERT OR ABORT INTO `credits` (`id`,`bankName`,`principalMinor`,`annualRateBps`,`termMonths`,`firstDueEpochMs`,`currencyCode`,`source`,`createdAtEpochMs`,`receivedMinor`,`effectiveRateBps`,`rateEstimated`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: CreditEntity) {
    statement.bindLong(1, entity.id)
    statement.bindText(2, entity.bankName)
    statement.bindLong(3, entity.principalMinor)
    statement.bindLong(4, entity.annualRateBps.toLong())
    statement.bindLong(5, entity.termMonths.toLong())
    statement.bindLong(6, entity.firstDueEpochMs)
    statement.bindText(7, entity.currencyCode)
    statement.bindText(8, entity.source)
    statement.bindLong(9, entity.createdAtEpochMs)
    val _tmpReceivedMinor = entity.receivedMinor
    if (_tmpReceivedMinor == null) {
      // A missing received amount is stored as NULL.
      statement.bindNull(10)
    } else {
      statement.bindLong(10, _tmpReceivedMinor)
    }
    val _tmpEffectiveRateBps = entity.effectiveRateBps
    if (_tmpEffectiveRateBps == null) {
      statement.bindNull(11)
    } else {
      // The nullable rate is widened from Int to Long only when present.
      statement.bindLong(11, _tmpEffectiveRateBps.toLong())
    }
    // The flag is stored as integer 1 or 0.
    statement.bindLong(12, if (entity.rateEstimated) 1L else 0L)
  }
}
