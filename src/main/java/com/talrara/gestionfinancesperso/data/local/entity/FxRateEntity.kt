/*
 * Room row holding one exchange rate, stored as a scaled Long.
 */
package com.talrara.gestionfinancesperso.data.local.entity

import androidx.room.Entity
import androidx.room.Index

/**
 * The composite key allows one row per currency pair per day.
 */
@Entity(
    tableName = "fx_rates",
    primaryKeys = ["baseCode", "quoteCode", "dayKey"],
    indices = [
        Index(value = ["dayKey"]),
        Index(value = ["baseCode"]),
    ],
)
data class FxRateEntity(
    val baseCode: String,
    val quoteCode: String,
    val rateScaled: Long,
    val fetchedAtEpochMs: Long,
    val dayKey: String
)
