/*
 * Binds a CreditInstallmentEntity into an INSERT OR ABORT on credit_installments, with fields at
 * positions 1 to 9 in column order. As with credits, an id of 0 reaches SQLite as NULL.
 */
package com.talrara.gestionfinancesperso.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import com.talrara.gestionfinancesperso.data.local.entity.CreditInstallmentEntity

class CreditInstallmentEntityInsertAdapter() : EntityInsertAdapter<CreditInstallmentEntity>() {
  protected override fun createQuery(): String =
      "INSERT OR ABORT INTO `credit_installments` (`id`,`creditId`,`number`,`dueEpochMs`,`principalMinor`,`interestMinor`,`paymentMinor`,`paidAtEpochMs`,`confirmedLocally`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: CreditInstallmentEntity) {
    statement.bindLong(1, entity.id)
    statement.bindLong(2, entity.creditId)
    statement.bindLong(3, entity.number.toLong())
    statement.bindLong(4, entity.dueEpochMs)
    statement.bindLong(5, entity.principalMinor)
    statement.bindLong(6, entity.interestMinor)
    statement.bindLong(7, entity.paymentMinor)
    val _tmpPaidAtEpochMs = entity.paidAtEpochMs
    if (_tmpPaidAtEpochMs == null) {
      // An unpaid installment has a NULL payment time.
      statement.bindNull(8)
    } else {
      statement.bindLong(8, _tmpPaidAtEpochMs)
    }
    // Local confirmation is stored as integer 1 or 0.
    statement.bindLong(9, if (entity.confirmedLocally) 1L else 0L)
  }
}
