package com.talrara.gestionfinancesperso.data.local.entity

import androidx.room.Entity

/**
 * The composite key allows only one stored rate per base/quote pair.
 */
@Entity(
    tableName = "fx_rates",
    primaryKeys = ["baseCode", "quoteCode"]
)
data class FxRateEntity(
    val baseCode: String,
    val quoteCode: String,
    val rateScaled: Long,
    val fetchedAtEpochMs: Long,
    val dayKey: String
)
